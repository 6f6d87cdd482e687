package com.lc.ibps.api.base.constants;

/**
 * Stand-in for the platform's API result states.
 */
public enum StateEnum {
	SUCCESS(200), ERROR(500);

	private final int code;

	StateEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
