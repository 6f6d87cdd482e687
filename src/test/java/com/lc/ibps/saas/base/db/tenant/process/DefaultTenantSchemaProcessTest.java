/*
 * Calls the process bean directly. Without a callback, a create and a drop finish before
 * returning. A second create for the same tenant and identify is refused while the first still
 * runs, and the refusal names the guard key.
 */
package com.lc.ibps.saas.base.db.tenant.process;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.DefaultTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class DefaultTenantSchemaProcessTest extends TenantTestSupport {
	private final ITenantSchemaProcess process = AppUtil.getBean(ITenantSchemaProcess.class);

	@Test
	public void directCallsRunWithTheDefaultCallbacks() {
		String tenantId = unique(), identify = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);

		process.create(new SchemaCreateEntity(tenantId, PROVIDER, "dataSource", identify, paramters));
		assertTrue(databaseExists(schemaName(identify)));
		// With the default callback, the record's status is left unset.
		assertNull(records.get(paramters[0].getValue()).getData().getSchemaStatus());

		process.drop(new SchemaDropEntity(tenantId, PROVIDER, "dataSource", schemaName(identify), paramters));
		assertFalse(databaseExists(schemaName(identify)));
	}

	@Test
	public void sameTenantAndIdentifyRunsOneAtATime() throws Exception {
		String tenantId = unique(), identify = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
		CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		// Runs a create on another thread whose callback signals started and then blocks until
		// released, which keeps that create open while the main thread tries again.
		Thread running = new Thread(() -> process.create(entity(tenantId, identify, paramters),
				new DefaultTenantSchemaCreateProcessCallback() {
					private static final long serialVersionUID = 1L;

					@Override
					public void run(SchemaCreateEntity param) {
						started.countDown();
						try {
							release.await();
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
					}
				}));
		running.start();
		// Waits until the callback runs, so the first create is still holding its guard for this
		// tenant and identify.
		started.await();

		// a rejected call must not release the running one's guard
		for (int i = 0; i < 2; i++) {
			try {
				process.create(entity(tenantId, identify, paramters));
				fail("second create of the same tenant and identify");
			} catch (TenantException e) {
				// For example, tenant t1 and identify x give the key build_tenant_schema_t1_x.
				assertTrue(e.getMessage(), e.getMessage().contains("build_tenant_schema_" + tenantId + "_" + identify));
			}
		}
		release.countDown();
		running.join();
		assertTrue(databaseExists(schemaName(identify)));

		SchemaDropEntity drop = new SchemaDropEntity(tenantId, PROVIDER, "dataSource", schemaName(identify), paramters);
		// Once the first create has finished and its schema is dropped, the same tenant and
		// identify can be created again, which shows the guard was released.
		process.drop(drop);
		process.create(entity(tenantId, identify, paramters));
		assertTrue(databaseExists(schemaName(identify)));
		process.drop(drop);
	}

	private SchemaCreateEntity entity(String tenantId, String identify, OperatorParamter[] paramters) {
		return new SchemaCreateEntity(tenantId, PROVIDER, "dataSource", identify, paramters);
	}
}
