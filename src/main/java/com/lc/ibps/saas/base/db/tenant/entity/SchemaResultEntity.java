/*
 * Holds the outcome of one tenant schema operation: the tenant, the data source provider, the
 * alias the schema lives on, the database name and the parameters passed along.
 * ITenantOperator.createTenant returns a list of these and dropTenant takes such a list back, so
 * what was created can be dropped as it stands.
 */
package com.lc.ibps.saas.base.db.tenant.entity;

import com.lc.ibps.base.db.model.OperatorParamter;

import java.io.Serializable;

/**
 * 租户模式操作结果对象。
 */
public class SchemaResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 租户 ID。
	 */
	private String tenantId;

	/**
	 * 数据源提供商 ID。
	 */
	private String providerId;

	/**
	 * 数据源的别名。
	 */
	private String dsAlias;

	/**
	 * 实际数据库名称（MySQL库名）。
	 */
	private String schema;

	/**
	 * 操作参数
	 */
	private OperatorParamter[] operatorParamters;

	public SchemaResultEntity() {
	}

	/**
	 * The varargs array is stored as given, not copied, so later changes by the caller show
	 * through the getter. With no trailing arguments it is an empty array rather than null.
	 */
	public SchemaResultEntity(String tenantId, String providerId, String dsAlias, String schema, OperatorParamter... operatorParamters) {
		super();
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.schema = schema;
		this.operatorParamters = operatorParamters;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getDsAlias() {
		return dsAlias;
	}

	public void setDsAlias(String dsAlias) {
		this.dsAlias = dsAlias;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}

}
