package com.lc.ibps.base.framework.validation.handler.impl;

/**
 * Stand-in for the platform's unique handler validation: what is guarded, for the error message.
 */
public class UniqueHandlerValidation {
	private final String name;
	private final String action;

	private UniqueHandlerValidation(String name, String action) {
		this.name = name;
		this.action = action;
	}

	public static UniqueHandlerValidation createUniqueHandlerValidation(String name, String action) {
		return new UniqueHandlerValidation(name, action);
	}

	String message(String key) {
		return String.format("%s %s is already in progress: %s", name, action, key);
	}
}
