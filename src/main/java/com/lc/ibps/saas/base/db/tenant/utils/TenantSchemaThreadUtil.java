/*
 * Stores the callback on the entity, then wraps the matching create or drop worker under a fresh
 * unique id. The wrapper's work then runs on a new daemon thread named tenant-schema.
 */
package com.lc.ibps.saas.base.db.tenant.utils;

import com.jd.platform.async.wrapper.WorkerWrapper;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.worker.SchemaCreateWorker;
import com.lc.ibps.saas.base.db.tenant.thread.jd.worker.SchemaDropWorker;

/**
 * Runs the schema workers on a background thread, so the caller returns at once.
 */
public class TenantSchemaThreadUtil {

	public static void create(SchemaCreateEntity entity, ITenantSchemaCreateProcessCallback callback) {
		// The callback is set before the thread starts, so the worker thread sees it.
		entity.setCallback(callback);
		begin(new WorkerWrapper<>(UniqueIdUtil.getId(), new SchemaCreateWorker(), entity));
	}

	public static void drop(SchemaDropEntity entity, ITenantSchemaDropProcessCallback callback) {
		entity.setCallback(callback);
		begin(new WorkerWrapper<>(UniqueIdUtil.getId(), new SchemaDropWorker(), entity));
	}

	private static void begin(WorkerWrapper<?, Void> wrapper) {
		Thread thread = new Thread(wrapper::work, "tenant-schema");
		// As a daemon the thread does not keep the JVM alive, so a create or drop still running at
		// shutdown is cut off.
		thread.setDaemon(true);
		thread.start();
	}
}
