package com.lc.ibps.base.core.util.string;

/**
 * Stand-in for the platform's string utility.
 */
public class StringUtil {

	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
