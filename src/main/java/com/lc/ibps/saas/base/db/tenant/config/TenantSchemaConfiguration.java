/*
 * Registers the two beans that the tenant schema tests fetch, an operator and a process, and also
 * scans the service package for further components.
 */
package com.lc.ibps.saas.base.db.tenant.config;

import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.operator.impl.MySQLTenantOperator;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.process.impl.DefaultTenantSchemaProcess;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Spring beans of the tenant schema module.
 */
@Configuration
@ComponentScan("com.lc.ibps.saas.base.db.tenant.service")
public class TenantSchemaConfiguration {

	@Bean
	public ITenantOperator tenantOperator() {
		MySQLTenantOperator tenantOperator = new MySQLTenantOperator();
		// The database type is fixed to mysql here rather than read from any setting.
		tenantOperator.setDbType("mysql");
		return tenantOperator;
	}

	@Bean
	public ITenantSchemaProcess tenantSchemaProcess() {
		// The tests get this bean back as ITenantSchemaProcess and call its create and drop
		// overloads directly.
		return new DefaultTenantSchemaProcess();
	}
}
