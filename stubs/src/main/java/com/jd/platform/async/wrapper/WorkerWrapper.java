package com.jd.platform.async.wrapper;

import com.jd.platform.async.callback.IWorker;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for asyncTool's WorkerWrapper (not served by Maven Central): runs one worker with its
 * parameter; a failure is logged and gives the worker's default value.
 */
public class WorkerWrapper<T, V> {
	private static final Logger LOGGER = LoggerFactory.getLogger(WorkerWrapper.class);

	private final String id;
	private final IWorker<T, V> worker;
	private final T param;

	public WorkerWrapper(String id, IWorker<T, V> worker, T param) {
		this.id = id;
		this.worker = worker;
		this.param = param;
	}

	public V work() {
		try {
			return worker.action(param, Collections.singletonMap(id, this));
		} catch (RuntimeException e) {
			LOGGER.warn("Worker {} failed: {}", id, e.getMessage());
			return worker.defaultValue();
		}
	}
}
