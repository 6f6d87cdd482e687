package com.lc.ibps.base.framework.id;

import java.util.UUID;

/**
 * Stand-in for the platform's unique id generator.
 */
public class UniqueIdUtil {

	public static String getId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
