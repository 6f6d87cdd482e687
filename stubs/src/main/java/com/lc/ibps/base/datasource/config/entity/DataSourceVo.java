package com.lc.ibps.base.datasource.config.entity;

/**
 * Stand-in for the platform's data source description.
 */
public class DataSourceVo {
	private final String alias;
	private final String url;
	private final String username;
	private final String password;
	private final boolean master;

	public DataSourceVo(String alias, String url, String username, String password, boolean master) {
		this.alias = alias;
		this.url = url;
		this.username = username;
		this.password = password;
		this.master = master;
	}

	public String getAlias() {
		return alias;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isMaster() {
		return master;
	}
}
