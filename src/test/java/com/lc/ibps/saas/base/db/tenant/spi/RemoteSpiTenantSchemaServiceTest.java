/*
 * Drives the first registered SPI schema service with lists of one entity. A create with a blank
 * alias is expected to land on dataSource and record the expected schema name. A drop removes the
 * database and the record. A failing create or drop leaves FAILED or ERROR with the database error
 * as cause, and a refused token stops the call. Outcomes are awaited through the 成功 (success) or
 * 失败 (failure) notices.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.spi.SpiTenantService;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ServiceLoader;

import org.junit.Test;

public class RemoteSpiTenantSchemaServiceTest extends TenantTestSupport {
	private final SpiTenantSchemaService service = ServiceLoader.load(SpiTenantSchemaService.class).iterator().next();

	private void create(String tenantId, String identify, OperatorParamter[] paramters) {
		// The alias is blank; the first test expects the record to end up on dataSource.
		service.create(new ArrayList<>(Collections.singletonList(new SchemaCreateEntity(tenantId, PROVIDER, "", identify, paramters))));
	}

	private void drop(String tenantId, String schema, OperatorParamter[] paramters) {
		service.drop(new ArrayList<>(Collections.singletonList(new SchemaDropEntity(tenantId, PROVIDER, "dataSource", schema, paramters))));
	}

	@Test
	public void createRecordsTheSchemaThatTheLookupsResolve() throws Exception {
		String tenantId = unique(), identify = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
		create(tenantId, identify, paramters);

		SaasTenantSchemaPo record = awaitNotice(paramters, "成功");
		assertEquals(TenantSchemaStatus.CREATED.getValue(), record.getSchemaStatus());
		assertEquals("dataSource", record.getDsAlias());
		assertEquals(schemaName(identify), record.getSchema());

		SpiTenantService lookup = ServiceLoader.load(SpiTenantService.class).iterator().next();
		assertEquals(record.getSchema(), lookup.getSchemaName(tenantId, PROVIDER));
		assertEquals("dataSource", lookup.getDsAlias(tenantId, PROVIDER));
		// Queries the new database through the ${schema} substitution, expecting its
		// tenant_setting table to hold row 1 named tenant.
		assertEquals("tenant", jdbc.queryForObject(lookup.getSchemaDmlSqlByTenantId(tenantId, PROVIDER,
				"SELECT name FROM ${schema}.tenant_setting WHERE id = ?"), String.class, 1));
		// The database is dropped directly, and the record is left to the after-test cleanup.
		jdbc.execute("DROP DATABASE " + record.getSchema());
	}

	@Test
	public void dropDeletesTheSchemaAndTheRecord() throws Exception {
		String tenantId = unique(), identify = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
		// The schema is created synchronously through the operator bean, so only the drop goes
		// through the SPI service.
		AppUtil.getBean(ITenantOperator.class).createTenant(new SchemaCreateEntity(tenantId, PROVIDER, "dataSource", identify, paramters));
		assertTrue(databaseExists(schemaName(identify)));

		drop(tenantId, schemaName(identify), paramters);

		// A successful drop deletes the record, so awaitNotice gives null.
		assertNull(awaitNotice(paramters, "成功"));
		assertFalse(databaseExists(schemaName(identify)));
	}

	@Test
	public void failedCreateIsCleanedUpUnlessAutoDeleteIsOff() throws Exception {
		// Runs once with auto-delete on and once with it off. The finally block clears the
		// property and drops the database, so neither leaks into the next round or other tests.
		for (boolean autoDelete : new boolean[] { true, false }) {
			String tenantId = unique(), identify = unique();
			OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
			// the schema exists already, so schema.create.sql fails
			jdbc.execute("CREATE DATABASE " + schemaName(identify));
			System.setProperty("db.tenant.schema.auto-delete", String.valueOf(autoDelete));
			try {
				create(tenantId, identify, paramters);
				SaasTenantSchemaPo record = awaitNotice(paramters, "失败");
				assertEquals(TenantSchemaStatus.FAILED.getValue(), record.getSchemaStatus());
				assertTrue(record.getCause(), record.getCause().contains("database exists"));
				// With auto-delete on, the database the test made beforehand is expected to be
				// gone after the failure; with it off, the database stays.
				assertEquals(!autoDelete, databaseExists(schemaName(identify)));
			} finally {
				System.clearProperty("db.tenant.schema.auto-delete");
				jdbc.execute("DROP DATABASE IF EXISTS " + schemaName(identify));
			}
		}
	}

	@Test
	public void failedDropLeavesTheRecordInError() throws Exception {
		String tenantId = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
		// Drops a schema name that was never created, so MySQL reports that the database doesn't
		// exist.
		drop(tenantId, schemaName(unique()), paramters);

		SaasTenantSchemaPo record = awaitNotice(paramters, "失败");
		assertEquals(TenantSchemaStatus.ERROR.getValue(), record.getSchemaStatus());
		assertTrue(record.getCause(), record.getCause().contains("database doesn't exist"));
	}

	@Test
	public void refusedTokenStopsTheCallAndOtherProvidersAreSkipped() {
		String tenantId = unique(), identify = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);
		// A wrong default password is set so that the token request is refused.
		System.setProperty("authorization.default-password", "wrong");
		try {
			// skipped before any token is asked for
			service.create(new ArrayList<>(Collections.singletonList(new SchemaCreateEntity(tenantId, "other", "", identify, paramters))));
			try {
				create(tenantId, identify, paramters);
				fail("token refused");
			} catch (BaseException e) {
				// The refusal comes back on the caller's thread as a BaseException whose message
				// is Bad credentials.
				assertEquals("Bad credentials", e.getMessage());
			}
		} finally {
			System.clearProperty("authorization.default-password");
		}
		// The refused create left no trace: the status stays unset and no database exists.
		assertNull(records.get(paramters[0].getValue()).getData().getSchemaStatus());
		assertFalse(databaseExists(schemaName(identify)));
	}
}
