package com.lc.ibps.cloud.config;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * Stand-in for the platform's authorization settings: the default client and user of this app,
 * read from "authorization.default-*".
 */
public class AuthorizationConfig {

	public String getDefaultClient() {
		return AppUtil.getProperty("authorization.default-client", null);
	}

	public String getDefaultSecret() {
		return AppUtil.getProperty("authorization.default-secret", null);
	}

	public String getDefaultUsername() {
		return AppUtil.getProperty("authorization.default-username", null);
	}

	public String getDefaultPassword() {
		return AppUtil.getProperty("authorization.default-password", null);
	}
}
