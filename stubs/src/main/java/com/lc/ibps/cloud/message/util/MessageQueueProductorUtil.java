package com.lc.ibps.cloud.message.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the message queue's producer: each message is logged and put in an in-memory inbox
 * per receiver.
 */
public class MessageQueueProductorUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(MessageQueueProductorUtil.class);
	private static final Map<String, List<String>> INBOXES = new ConcurrentHashMap<>();
	private static final ThreadLocal<Boolean> IGNORE_EXCEPTION = new ThreadLocal<>();

	public static void send(String senderId, String senderName, String messageType, List<String> receivers,
			String groupId, String subject, String content, String contentType, String fileIds, String extra) {
		for (String receiver : receivers) {
			INBOXES.computeIfAbsent(receiver, key -> new CopyOnWriteArrayList<>()).add(content);
			LOGGER.info("{} message from {} to {}: {}", messageType, senderName, receiver, subject);
		}
	}

	/** Clears the current thread's ignore-exception flag of a send. */
	public static void removeIgnoreException() {
		IGNORE_EXCEPTION.remove();
	}

	/** The messages that reached a receiver, oldest first. */
	public static List<String> inbox(String receiver) {
		return new ArrayList<>(INBOXES.getOrDefault(receiver, Collections.emptyList()));
	}
}
