/*
 * Holds the inputs for one asynchronous tenant schema creation: the tenant, the provider, the data
 * source alias, the user identifier and the operator parameters. It also carries a token and a
 * callback, and the create worker receives it as its parameter. The worker sets the token as the
 * thread's tenant token, then passes this entity and its callback to the schema process. The
 * argument constructor leaves the token and the callback unset, so set both before the worker
 * runs.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;

import java.io.Serializable;

/**
 * 租户模式创建异步参数对象。
 */
public class SchemaCreateEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The worker sets this as the thread's tenant token before it creates the schema. It stays
	 * null unless setToken is called.
	 */
	private String token;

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
	 * 用户唯一标识（比如：userId）
	 */
	private String identify;

	/**
	 * 操作参数 
	 */
	private OperatorParamter[] operatorParamters;
	
	/**
	 * Being transient, it is skipped by Java serialization, so a deserialized copy has a null
	 * callback.
	 */
	private transient ITenantSchemaCreateProcessCallback callback;

	public SchemaCreateEntity() {
	}

	/**
	 * The varargs array is stored by reference without a copy, so later changes by the caller show
	 * through. A call with no operator parameters stores an empty array, not null.
	 */
	public SchemaCreateEntity(String tenantId, String providerId, String dsAlias, String identify, OperatorParamter... operatorParamters) {
		super();
		this.tenantId = tenantId;
		this.providerId = providerId;
		this.dsAlias = dsAlias;
		this.identify = identify;
		this.operatorParamters = operatorParamters;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public OperatorParamter[] getOperatorParamters() {
		return operatorParamters;
	}

	public void setOperatorParamters(OperatorParamter[] operatorParamters) {
		this.operatorParamters = operatorParamters;
	}

	public ITenantSchemaCreateProcessCallback getCallback() {
		return callback;
	}

	public void setCallback(ITenantSchemaCreateProcessCallback callback) {
		this.callback = callback;
	}

}
