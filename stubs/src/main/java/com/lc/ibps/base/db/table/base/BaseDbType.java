package com.lc.ibps.base.db.table.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's base of database-type specific classes: a logger and the db type.
 */
public abstract class BaseDbType {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	private String dbType;

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
}
