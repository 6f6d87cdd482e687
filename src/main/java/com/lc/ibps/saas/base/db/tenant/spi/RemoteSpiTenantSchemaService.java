/*
 * Starts remote tenant schema creation and deletion for the current provider. From a list of
 * request entities it takes only those whose providerId equals TenantUtil.getProviderId(),
 * attaches an access token obtained with the configured default client and user, and hands each
 * one to TenantSchemaThreadUtil with the remote create or drop callback. The config and token
 * verifier are looked up from the application context when an instance is built.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.client.service.ITokenVerify;
import com.lc.ibps.cloud.oauth.entity.TokenEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaThreadUtil;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 空间生成服务--远程
 */
public class RemoteSpiTenantSchemaService implements SpiTenantSchemaService {
	
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Resolved at construction, so both beans must already exist in the context when this object
     * is created.
     */
    private AuthorizationConfig authorizationConfig = AppUtil.getBean(AuthorizationConfig.class);
    private ITokenVerify tokenVerify = AppUtil.getBean(ITokenVerify.class);
    
	private String getAccessToken() {
		// Uses a password-credentials grant with the default client id, secret, username and
		// password from config; the remaining arguments are null.
		APIResult<TokenEntity> tokenResult = tokenVerify.accessToken("password_credentials",
				authorizationConfig.getDefaultClient(), authorizationConfig.getDefaultSecret(),
				authorizationConfig.getDefaultUsername(), authorizationConfig.getDefaultPassword(), null, null, null);
		
		// Any state other than the success code throws BaseException carrying the remote cause.
		if (StateEnum.SUCCESS.getCode() == tokenResult.getState()) {
			// The data is round-tripped through JSON to read it as a TokenEntity.
			TokenEntity token = JacksonUtil.getDTO(JacksonUtil.toJsonString(tokenResult.getData()), TokenEntity.class);
			String accessToken = token.getAccess_token();

			logger.debug("Generated accessToken.");
			return accessToken;
		} else {
			throw new BaseException(tokenResult.getCause());
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <D extends Serializable> void create(D data) {
		logger.debug("<== Create TenantUtil.getProviderId() ==> {}", TenantUtil.getProviderId());

		// Unchecked cast: data must really be a list of SchemaCreateEntity, or iteration fails
		// with ClassCastException.
		List<SchemaCreateEntity> remoteSchemaCreateEntitys = (List<SchemaCreateEntity>) data;
		for (SchemaCreateEntity remoteSchemaCreateEntity : remoteSchemaCreateEntitys) {
			// Entities belonging to other providers are skipped without notice.
			if (TenantUtil.getProviderId().equals(remoteSchemaCreateEntity.getProviderId())) {
				// A new token is requested for every matching entity, so a list with three matches
				// makes three token calls.
				remoteSchemaCreateEntity.setToken(this.getAccessToken());
				TenantSchemaThreadUtil.create(remoteSchemaCreateEntity, new RemoteTenantSchemaCreateProcessCallback());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <D extends Serializable> void drop(D data) {
		logger.debug("<== Drop TenantUtil.getProviderId() ==> {}", TenantUtil.getProviderId());

		// Same contract as create: the data must be a list of SchemaDropEntity.
		List<SchemaDropEntity> remoteSchemaDropEntitys =  (List<SchemaDropEntity>) data;
		for (SchemaDropEntity remoteSchemaDropEntity : remoteSchemaDropEntitys) {
			if (TenantUtil.getProviderId().equals(remoteSchemaDropEntity.getProviderId())) {
				remoteSchemaDropEntity.setToken(this.getAccessToken());
				// Each matching entity gets its own token before it goes to the thread util with
				// the remote drop callback.
				TenantSchemaThreadUtil.drop(remoteSchemaDropEntity, new RemoteTenantSchemaDropProcessCallback());
			}
		}
	}
}
