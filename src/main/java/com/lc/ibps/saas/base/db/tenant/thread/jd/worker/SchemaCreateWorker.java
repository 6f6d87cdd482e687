/*
 * Creates one tenant schema as an async-framework worker. It checks that the entity is present and
 * fetches the schema process bean. It then installs the entity's token as the tenant token and
 * calls create with the entity and its callback.
 */
package com.lc.ibps.saas.base.db.tenant.thread.jd.worker;

import cn.hutool.core.lang.Assert;

import com.jd.platform.async.callback.IWorker;
import com.jd.platform.async.wrapper.WorkerWrapper;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.Map;

public class SchemaCreateWorker implements IWorker<SchemaCreateEntity, Void> {

	@Override
	public Void action(SchemaCreateEntity object, Map<String, WorkerWrapper> allWrappers) {
		Assert.notNull(object, "Parameter 'SchemaEntity' is requried");
		
		ITenantSchemaProcess tenantSchemaProcess = AppUtil.getBean(ITenantSchemaProcess.class);
		try {
			TenantContext.setTenantToken(object.getToken());
			tenantSchemaProcess.create(object, object.getCallback());
		} catch (Exception e) {
			// Every checked or unchecked failure from create is rethrown wrapped in
			// TenantException.
			throw new TenantException(e);
		} finally {
			// Runs on success and on failure, so the thread never keeps this tenant's token for
			// later work.
			TenantContext.clearTenantToken();
		}
		return null;
	}

	@Override
	public Void defaultValue() {
		return null;
	}
}
