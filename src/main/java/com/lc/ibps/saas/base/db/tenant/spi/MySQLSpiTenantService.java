/*
 * Resolves a tenant's schema and data source alias for MySQL from tenant data fetched through
 * TenantQueryUtil, and uses the resolved schema name to rewrite SQL scripts through SqlScriptUtil.
 * Lookups return an empty string when the tenant or its schema for the provider is absent, and any
 * failure inside them, including a blank providerId, surfaces as TenantException. The SQL methods
 * differ only in whether they take a tenant id and provider, resolved through getSchemaName, or a
 * schema name directly.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.utils.SqlScriptUtil;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySQLSpiTenantService implements SpiTenantService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public String getDbType() {
		// Names the database type this implementation serves.
		return "mysql";
	}

	/**
	 * 根据tenantId 查询租户信息
	 *
	 * @param id
	 */
	private SaasTenantPo get(String id) {
		Map<String, Object> poMap = TenantQueryUtil.get(id);
		// The tenant map is round-tripped through JSON to read it as a SaasTenantPo.
		return JacksonUtil.getDTO(JacksonUtil.toJsonString(poMap), SaasTenantPo.class);
	}

	@Override
	public String getSchema(String tenantId, OperatorParamter... paramters) {
		try {
			SaasTenantPo tenantPo = this.get(tenantId);
			// Reads the tenant-level schema field, not the per-provider entry that getSchemaName
			// uses.
			return tenantPo == null ? "" : tenantPo.getSchema();
		} catch (Exception e) {
			throw new TenantException(e);
		}
	}

	@Override
	public String getSchemaName(String tenantId, String providerId, OperatorParamter... paramters) {
		try {
			// providerId不能为空
			Assert.notBlank(providerId, "The parameter 'providerId' is requried");
			logger.debug("providerId => {}", providerId);

			SaasTenantPo tenantPo = this.get(tenantId);
			if (BeanUtils.isEmpty(tenantPo)) {
				return "";
			}

			// Picks the tenant's schema entry for this provider through getNewSchemaByProviderId.
			SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(providerId);
			if(!BeanUtils.isNotEmpty(schemaPo)) {
				return "";
			}
			
			// An entry that exists but whose status is not CREATED, compared ignoring case, is an
			// error here, whereas getDsAlias returns an empty string in the same case.
			if (!TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
				throw new TenantException(
						String.format("空间【%s】未生成或已删除！", schemaPo.getProviderId()));
			}

			return schemaPo.getSchema();
		} catch (Exception e) {
			throw new TenantException(e);
		}
	}

	@Override
	public String getDsAlias(String tenantId, String providerId, OperatorParamter... paramters) {
		try {
			// providerId不能为空
			Assert.notBlank(providerId, "The parameter 'providerId' is requried");
			logger.debug("providerId => {}", providerId);

			SaasTenantPo tenantPo = this.get(tenantId);
			if (BeanUtils.isEmpty(tenantPo)) {
				return "";
			}

			SaasTenantSchemaPo schemaPo = tenantPo.getNewSchemaByProviderId(providerId);
			// A missing entry and a non-CREATED status both give an empty alias rather than an
			// exception.
			if(!BeanUtils.isNotEmpty(schemaPo) 
					|| !TenantSchemaStatus.CREATED.getValue().equalsIgnoreCase(schemaPo.getSchemaStatus())) {
				return "";
			}

			return schemaPo.getDsAlias();
		} catch (Exception e) {
			throw new TenantException(e);
		}
	}
	
	@Override
	public String getSchemaDdlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters) {
		// An absent tenant or schema gives an empty name, which is still passed on to the
		// formatter.
		String tenantName = this.getSchemaName(tenantId, providerId, paramters);
		return SqlScriptUtil.formatSchemaForDDL(sourceSql, tenantName);
	}
	
	@Override
	public String getSchemaDmlSqlByTenantId(String tenantId, String providerId, String sourceSql, OperatorParamter... paramters) {
		String tenantName = this.getSchemaName(tenantId, providerId, paramters);
		return SqlScriptUtil.formatSchemaForDML(sourceSql, tenantName);
	}

	@Override
	public String getSchemaDdlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters) {
		// No tenant lookup happens here; the caller supplies the schema name.
		return SqlScriptUtil.formatSchemaForDDL(sourceSql, tenantName);
	}

	@Override
	public String getSchemaDmlSqlByTenantName(String tenantName, String sourceSql, OperatorParamter... paramters) {
		return SqlScriptUtil.formatSchemaForDML(sourceSql, tenantName);
	}
}
