/*
 * Passes the SQL and schema name unchanged to TenantSqlScriptUtil, with one method for DML scripts
 * and one for DDL scripts, and returns its result.
 */
package com.lc.ibps.saas.base.db.tenant.utils;

import com.lc.ibps.base.db.util.TenantSqlScriptUtil;

public class SqlScriptUtil {
	/**
	 * 格式化DML脚本。
	 */
	public static String formatSchemaForDML(String beforeSql, String schemaName) {
		return TenantSqlScriptUtil.formatSchemaForDML(beforeSql, schemaName);
	}
	
	/**
	 * 格式化DDL脚本。
	 */
	public static String formatSchemaForDDL(String beforeSql, String schemaName) {
		return TenantSqlScriptUtil.formatSchemaForDDL(beforeSql, schemaName);
	}
	
}
