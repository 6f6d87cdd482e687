package com.lc.ibps.cloud.oauth.entity;

/**
 * Stand-in for the sign-in service's token.
 */
public class TokenEntity {
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
