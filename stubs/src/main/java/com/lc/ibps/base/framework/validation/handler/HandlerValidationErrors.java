package com.lc.ibps.base.framework.validation.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's handler validation errors.
 */
public class HandlerValidationErrors {
	private final List<String> errors = new ArrayList<>();

	public void add(String error) {
		errors.add(error);
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}

	@Override
	public String toString() {
		return String.join("; ", errors);
	}
}
