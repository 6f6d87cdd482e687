package com.lc.ibps.cloud.oauth.client.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;

/**
 * Stand-in for the sign-in service's client.
 */
public interface ITokenVerify {

	APIResult<TokenEntity> accessToken(String grantType, String clientId, String clientSecret, String username,
			String password, String scope, String code, String redirectUri);
}
