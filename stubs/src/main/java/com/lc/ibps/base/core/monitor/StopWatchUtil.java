/*
 * Keeps start times per thread by id and logs the elapsed milliseconds when stopped.
 */
package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * Stand-in for the platform's stop watch: times a step on the current thread and logs it.
 */
public class StopWatchUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
	private static final ThreadLocal<Map<String, Watch>> WATCHES = ThreadLocal.withInitial(HashMap::new);

	private static class Watch {
		private final Level level;
		private final long start = System.nanoTime();

		Watch(Level level) {
			this.level = level;
		}
	}

	public static void initAndStartLocal(String id, Level level, String step, String taskId) {
		WATCHES.get().put(id, new Watch(level));
		LOGGER.atLevel(level).log("{} [{}] started", step, taskId);
	}

	public static void stopAndPrintLocal(String id, String step) {
		Watch watch = WATCHES.get().remove(id);
		if (watch != null) {
			LOGGER.atLevel(watch.level).log("{} took {} ms", step, (System.nanoTime() - watch.start) / 1000000);
		}
	}
}
