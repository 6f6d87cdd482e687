package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;

import java.util.Arrays;

/**
 * Stand-in for the sign-in service: a new token for the credentials configured under "sign-in.*",
 * a refusal for any others.
 */
public class LocalTokenVerify implements ITokenVerify {

	@Override
	public APIResult<TokenEntity> accessToken(String grantType, String clientId, String clientSecret, String username,
			String password, String scope, String code, String redirectUri) {
		String[] known = { AppUtil.getProperty("sign-in.client", null), AppUtil.getProperty("sign-in.secret", null),
				AppUtil.getProperty("sign-in.username", null), AppUtil.getProperty("sign-in.password", null) };
		if (!Arrays.equals(known, new String[] { clientId, clientSecret, username, password })) {
			return APIResult.failure("Bad credentials");
		}
		TokenEntity token = new TokenEntity();
		token.setAccess_token(UniqueIdUtil.getId());
		return APIResult.success(token);
	}
}
