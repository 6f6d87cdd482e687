package com.lc.ibps.saas.persistence.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SaaS server's tenant, with its schema records, oldest first.
 */
public class SaasTenantPo {
	private String id;
	private String name;
	private String schema;
	private boolean passed;
	private List<SaasTenantSchemaPo> schemas = new ArrayList<>();

	/** The newest schema record of a provider, or null. */
	public SaasTenantSchemaPo getNewSchemaByProviderId(String providerId) {
		SaasTenantSchemaPo newest = null;
		for (SaasTenantSchemaPo schemaPo : schemas) {
			if (providerId.equals(schemaPo.getProviderId())) {
				newest = schemaPo;
			}
		}
		return newest;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public boolean isPassed() {
		return passed;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public List<SaasTenantSchemaPo> getSchemas() {
		return schemas;
	}

	public void setSchemas(List<SaasTenantSchemaPo> schemas) {
		this.schemas = schemas;
	}
}
