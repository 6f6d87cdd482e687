package com.lc.ibps.cloud.mq.core.constants;

/**
 * Stand-in for the message queue's content types.
 */
public enum ContentType {
	PLAIN
}
