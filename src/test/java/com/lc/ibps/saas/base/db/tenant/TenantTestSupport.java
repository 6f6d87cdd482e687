/*
 * Base for the schema tests. It holds a static context built from the schema and platform
 * configurations, beans fetched through AppUtil, helpers that save a tenant and its schema
 * records, and database checks through the dataSource JdbcTemplate. Only schema records are
 * removed after each test; the tenants it saves stay. awaitNotice polls the inboxes of admins 2
 * and 1 for a message holding both the tenant name and the outcome text.
 */
package com.lc.ibps.saas.base.db.tenant;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.platform.PlatformConfiguration;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.api.LocalSaasTenantService;
import com.lc.ibps.saas.base.db.tenant.config.TenantSchemaConfiguration;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One Spring context for all tests, as the host starts it; the schema records a test saves are
 * deleted after it.
 */
public abstract class TenantTestSupport {
	/**
	 * The context is static, so it is built once when the class loads, before the instance fields
	 * below call AppUtil.getBean.
	 */
	protected static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(
			TenantSchemaConfiguration.class, PlatformConfiguration.class);
	protected static final String PROVIDER = TenantUtil.getProviderId();

	protected final ISaasTenantSchemaService records = AppUtil.getBean(ISaasTenantSchemaService.class);
	protected final JdbcTemplate jdbc = AppUtil.getBean(JdbcTemplateProvider.class).getJdbcTemplate("dataSource");
	/**
	 * These are the ids of records saved through record. JUnit makes a new instance for each test,
	 * so the list holds one test's records.
	 */
	private final List<String> saved = new ArrayList<>();

	@After
	public void deleteRecords() {
		records.delete(saved.toArray(new String[0]));
	}

	/** A passed tenant with one schema record of the provider; gives the operator parameters. */
	protected OperatorParamter[] tenant(String tenantId, String providerId) {
		SaasTenantPo tenant = new SaasTenantPo();
		tenant.setId(tenantId);
		tenant.setName("name-" + tenantId);
		tenant.setPassed(true);
		AppUtil.getBean(LocalSaasTenantService.class).save(tenant);
		// The schema record starts without a data source alias, and its id travels in the
		// parameters under the name schemaId.
		SaasTenantSchemaPo record = record(tenantId, providerId, null);
		return new OperatorParamter[] { new OperatorParamter("schemaId", record.getId()),
				new OperatorParamter("tenantName", tenant.getName()) };
	}

	protected SaasTenantSchemaPo record(String tenantId, String providerId, String dsAlias) {
		SaasTenantSchemaPo record = new SaasTenantSchemaPo();
		record.setId(UniqueIdUtil.getId());
		record.setTenantId(tenantId);
		record.setProviderId(providerId);
		record.setDsAlias(dsAlias);
		records.save(record);
		saved.add(record.getId());
		return record;
	}

	/**
	 * Waits for the notice of an outcome, which the callbacks send last, at every admin; gives the
	 * record then, or null once deleted.
	 */
	protected SaasTenantSchemaPo awaitNotice(OperatorParamter[] paramters, String outcome) throws InterruptedException {
		String tenantName = OperatorParamter.Builder.create().get("tenantName", paramters);
		// Polls every 100 ms and fails after 300 tries, about 30 seconds. Admin 2 is waited for,
		// and admin 1 is then checked only once.
		for (int i = 0; !noticed("2", tenantName, outcome); i++) {
			assertTrue("no notice " + outcome + " for " + tenantName, i < 300);
			Thread.sleep(100);
		}
		assertTrue(noticed("1", tenantName, outcome));
		return records.get(OperatorParamter.Builder.create().get("schemaId", paramters)).getData();
	}

	private static boolean noticed(String admin, String tenantName, String outcome) {
		return MessageQueueProductorUtil.inbox(admin).stream()
				.anyMatch(message -> message.contains(tenantName) && message.contains(outcome));
	}

	protected String schemaName(String identify) {
		// For example, identify abc and provider p give ibps_saas_dev_abc_p, the database name the
		// tests expect a create to make.
		return "ibps_saas_dev_" + identify + "_" + PROVIDER;
	}

	protected boolean databaseExists(String schema) {
		return jdbc.queryForObject("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name = ?",
				Integer.class, schema) > 0;
	}

	protected static String unique() {
		// Keeps only the first 12 characters of a fresh id, which keeps the schema names built
		// from it short.
		return UniqueIdUtil.getId().substring(0, 12);
	}
}
