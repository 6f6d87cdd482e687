/*
 * Checks the schema lookups of the MySQL SPI tenant service against saved records. A created
 * record on dataSource2 resolves to its schema name and alias, and its name replaces ${schema} in
 * DDL and DML. A record still creating gives a blank alias but an error for the name. An unknown
 * tenant or another provider gives blanks, and a blank provider is an error. It also checks that
 * findAllPassed leaves out tenants not marked passed.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.api.LocalSaasTenantService;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.Map;

import org.junit.Test;

public class MySQLSpiTenantServiceTest extends TenantTestSupport {
	private final MySQLSpiTenantService service = new MySQLSpiTenantService();

	private SaasTenantSchemaPo schemaOf(String tenantId, String status) {
		tenant(tenantId, PROVIDER);
		SaasTenantSchemaPo record = record(tenantId, PROVIDER, "dataSource2");
		record.setSchema("schema_" + tenantId);
		record.setSchemaStatus(status);
		// Saves again under the same id after setting the schema and status, which record left
		// empty.
		records.save(record);
		return record;
	}

	@Test
	public void createdSchemaIsResolvedAndPutIntoSql() {
		String tenantId = unique();
		SaasTenantSchemaPo record = schemaOf(tenantId, "CREATED");

		assertEquals(record.getSchema(), service.getSchemaName(tenantId, PROVIDER));
		assertEquals("dataSource2", service.getDsAlias(tenantId, PROVIDER));
		// For example, schema schema_X turns CREATE TABLE ${schema}.t into CREATE TABLE
		// schema_X.t.
		assertEquals("CREATE TABLE " + record.getSchema() + ".t (id INT)",
				service.getSchemaDdlSqlByTenantId(tenantId, PROVIDER, "CREATE TABLE ${schema}.t (id INT)"));
		assertEquals("DELETE FROM " + record.getSchema() + ".t",
				service.getSchemaDmlSqlByTenantId(tenantId, PROVIDER, "DELETE FROM ${schema}.t"));
	}

	@Test
	public void schemaNotCreatedIsAnErrorForTheNameAndBlankForTheAlias() {
		String tenantId = unique();
		schemaOf(tenantId, TenantSchemaStatus.CREATING.getValue());

		assertEquals("", service.getDsAlias(tenantId, PROVIDER));
		assertLookupFails(tenantId, PROVIDER, "未生成或已删除");
	}

	@Test
	public void missingTenantOrSchemaIsBlankAndBlankProviderAnError() {
		String tenantId = unique();
		schemaOf(tenantId, TenantSchemaStatus.CREATED.getValue());

		assertEquals("", service.getSchema(unique()));
		assertEquals("", service.getSchemaName(unique(), PROVIDER));
		assertEquals("", service.getDsAlias(unique(), PROVIDER));
		assertEquals("", service.getSchemaName(tenantId, "other"));
		assertEquals("", service.getDsAlias(tenantId, "other"));
		// A provider of a single space is rejected with a message naming providerId, even though
		// this tenant has a created schema.
		assertLookupFails(tenantId, " ", "providerId");
	}

	private void assertLookupFails(String tenantId, String providerId, String message) {
		try {
			// fail takes the looked-up name as its message, so a wrong success shows what came
			// back. Its error is not caught by the TenantException clause.
			fail(service.getSchemaName(tenantId, providerId));
		} catch (TenantException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void findAllPassedLeavesOutTenantsNotPassed() {
		String passed = unique(), notPassed = unique();
		tenant(passed, PROVIDER);
		SaasTenantPo tenant = new SaasTenantPo();
		tenant.setId(notPassed);
		// The tenant is saved without setPassed, so it is expected to count as not passed.
		AppUtil.getBean(LocalSaasTenantService.class).save(tenant);

		boolean foundPassed = false;
		// Each row is a map that holds the tenant id under the key id.
		for (Map<?, ?> found : TenantQueryUtil.getQuery().findAllPassed()) {
			assertTrue(!notPassed.equals(found.get("id")));
			foundPassed |= passed.equals(found.get("id"));
		}
		assertTrue(foundPassed);
	}
}
