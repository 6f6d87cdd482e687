/*
 * Adds a token and a transient callback to the schema result type so that a drop request can be
 * handed to the drop worker. The tenant, provider, alias, schema and parameters are inherited and
 * are filled through the superclass constructor.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.entity;

import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;

public class SchemaDropEntity extends SchemaResultEntity {

	private static final long serialVersionUID = 1L;
	
	private String token;
	/**
	 * Transient, so it is lost when the entity is serialized and is null after deserializing.
	 */
	private transient ITenantSchemaDropProcessCallback callback;

	public SchemaDropEntity() {
		
	}

	public SchemaDropEntity(String tenantId, String providerId, String dsAlias, String schema,
			OperatorParamter... operatorParamters) {
		super(tenantId, providerId, dsAlias, schema, operatorParamters);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ITenantSchemaDropProcessCallback getCallback() {
		return callback;
	}

	public void setCallback(ITenantSchemaDropProcessCallback callback) {
		this.callback = callback;
	}

}
