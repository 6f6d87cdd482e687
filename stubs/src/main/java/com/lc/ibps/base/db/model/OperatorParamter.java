package com.lc.ibps.base.db.model;

import java.io.Serializable;

/**
 * Stand-in for the platform's operator parameter: one named value handed along with an operation.
 */
public class OperatorParamter implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String value;

	public OperatorParamter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public static class Builder {

		public static Builder create() {
			return new Builder();
		}

		/** The value of the first parameter named key, or null. */
		public String get(String key, OperatorParamter... paramters) {
			if (paramters != null) {
				for (OperatorParamter paramter : paramters) {
					if (key.equals(paramter.getKey())) {
						return paramter.getValue();
					}
				}
			}
			return null;
		}
	}
}
