package com.jd.platform.async.callback;

import com.jd.platform.async.wrapper.WorkerWrapper;

import java.util.Map;

/**
 * Stand-in for asyncTool's IWorker (not served by Maven Central): the work of one wrapper.
 */
public interface IWorker<T, V> {

	V action(T object, Map<String, WorkerWrapper> allWrappers);

	V defaultValue();
}
