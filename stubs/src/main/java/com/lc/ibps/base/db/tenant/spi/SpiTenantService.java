package com.lc.ibps.base.db.tenant.spi;

import com.lc.ibps.base.db.model.OperatorParamter;

/**
 * Stand-in for the platform's SPI that resolves a tenant's schema for one db type.
 */
public interface SpiTenantService {

	String getDbType();

	String getSchema(String tenantId, OperatorParamter... paramters);

	String getSchemaName(String tenantId, String providerId, OperatorParamter... paramters);

	String getDsAlias(String tenantId, String providerId, OperatorParamter... paramters);

	String getSchemaDdlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters);

	String getSchemaDmlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters);

	String getSchemaDdlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters);

	String getSchemaDmlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters);
}
