package com.lc.ibps.base.saas.constants;

/**
 * Stand-in for the platform's tenant schema states.
 */
public enum TenantSchemaStatus {
	CREATING("creating"), CREATED("created"), FAILED("failed"), DROPING("droping"), ERROR("error");

	private final String value;

	TenantSchemaStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
