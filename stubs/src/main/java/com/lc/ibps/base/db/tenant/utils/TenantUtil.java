package com.lc.ibps.base.db.tenant.utils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;

import java.util.ServiceLoader;

/**
 * Stand-in for the platform's tenant utility: this app's provider id ("tenant.provider-id") and the
 * SpiTenantService of the db type ("db.type").
 */
public class TenantUtil {

	public static String getProviderId() {
		return AppUtil.getProperty("tenant.provider-id", null);
	}

	public static class TenantSchemaDdlUtil {

		public static String getSchemaDdlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters) {
			String dbType = AppUtil.getProperty("db.type", null);
			for (SpiTenantService service : ServiceLoader.load(SpiTenantService.class)) {
				if (service.getDbType().equals(dbType)) {
					return service.getSchemaDdlSqlByTenantName(tenantName, sourceSql, paramters);
				}
			}
			throw new TenantException(String.format("No SpiTenantService for db type '%s'", dbType));
		}
	}
}
