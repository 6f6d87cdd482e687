package com.lc.ibps.base.db.util;

/**
 * Stand-in for the platform's tenant SQL formatter: puts the schema name in place of "${schema}".
 */
public class TenantSqlScriptUtil {
	private static final String SCHEMA_PLACEHOLDER = "${schema}";

	public static String formatSchemaForDDL(String sql, String schemaName) {
		return sql.replace(SCHEMA_PLACEHOLDER, schemaName);
	}

	public static String formatSchemaForDML(String sql, String schemaName) {
		return sql.replace(SCHEMA_PLACEHOLDER, schemaName);
	}
}
