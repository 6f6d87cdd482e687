/*
 * Null and empty strings, collections, maps or arrays are empty; any other object is not.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the platform's bean utility: emptiness checks and property copies (Spring's).
 */
public class BeanUtils {

	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return value.getClass().isArray() && Array.getLength(value) == 0;
	}

	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

	public static <T> T copyProperties(Class<T> targetClass, Object source) {
		T target = org.springframework.beans.BeanUtils.instantiateClass(targetClass);
		org.springframework.beans.BeanUtils.copyProperties(source, target);
		return target;
	}
}
