package com.lc.ibps.platform;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.PropertiesDataSource;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidator;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.oauth.client.service.ITokenVerify;
import com.lc.ibps.cloud.oauth.client.service.LocalTokenVerify;
import com.lc.ibps.saas.api.LocalSaasTenantSchemaService;
import com.lc.ibps.saas.api.LocalSaasTenantService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Stand-in for the host platform's wiring: the beans of the stand-ins in stubs/ and their settings.
 */
@Configuration
@PropertySource("classpath:platform.properties")
public class PlatformConfiguration {

	@Bean
	public AppUtil appUtil() {
		return new AppUtil();
	}

	@Bean
	public IDataSource dataSource() {
		return new PropertiesDataSource();
	}

	@Bean
	public JdbcTemplateProvider jdbcTemplateProvider(IDataSource dataSource) {
		return new JdbcTemplateProvider(dataSource);
	}

	@Bean
	public UniqueHandlerValidator uniqueHandlerValidator() {
		return new UniqueHandlerValidator();
	}

	@Bean
	public AuthorizationConfig authorizationConfig() {
		return new AuthorizationConfig();
	}

	@Bean
	public ITokenVerify tokenVerify() {
		return new LocalTokenVerify();
	}

	@Bean
	public LocalSaasTenantSchemaService saasTenantSchemaService() {
		return new LocalSaasTenantSchemaService();
	}

	@Bean
	public LocalSaasTenantService saasTenantService(LocalSaasTenantSchemaService saasTenantSchemaService) {
		return new LocalSaasTenantService(saasTenantSchemaService);
	}
}
