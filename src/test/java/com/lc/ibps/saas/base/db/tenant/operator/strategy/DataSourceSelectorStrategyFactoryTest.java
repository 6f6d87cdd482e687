/*
 * Runs the four selector strategies by simple class name over two data sources, dataSource and
 * dataSource2. Each test is limited to one schema per data source through a system property, which
 * clearSettings removes along with the other settings. It covers which alias each strategy picks,
 * the error when none is free, and a create that fails with that error recorded.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataSourceSelectorStrategyFactoryTest extends TenantTestSupport {
	private static final String STRATEGY = "db.tenant.schema.datasource-strategy";

	@Before
	public void limitOneSchemaPerDataSource() {
		System.setProperty("db.tenant.schema.limit", "1");
	}

	@After
	public void clearSettings() {
		for (String key : new String[] { STRATEGY, "db.tenant.schema.limit", "datasource.dataSource.master", "datasource.dataSource2.master" }) {
			System.clearProperty(key);
		}
	}

	/**
	 * A null strategy leaves the setting unset, so the factory falls back to whichever strategy
	 * reports itself default. A set name stays until clearSettings runs.
	 */
	private String pick(String strategy) {
		if (strategy != null) {
			System.setProperty(STRATEGY, strategy);
		}
		return DataSourceSelectorStrategyFactory.load().calcDsAlias(PROVIDER);
	}

	@Test
	public void firstFitCountsThisProviderOrAllProviders() {
		// One record of another provider sits on dataSource. Here the default pick and the Default
		// strategy are expected to ignore it and give dataSource, while the Count strategy treats
		// dataSource as full under limit 1 and gives dataSource2.
		record(unique(), "other", "dataSource");

		assertEquals("dataSource", pick(null));
		assertEquals("dataSource", pick("DefaultDataSourceSelectorStrategy"));
		assertEquals("dataSource2", pick("DefaultCountDataSourceSelectorStrategy"));
	}

	@Test
	public void randomPicksOnlyAmongDataSourcesBelowTheLimit() {
		record(unique(), "other", "dataSource");

		Set<String> random = new HashSet<>(), randomCount = new HashSet<>();
		// With fifty tries, a random strategy missing one of two free data sources by chance is
		// very unlikely. The plain random one should see both as free, the counting one only
		// dataSource2.
		for (int i = 0; i < 50; i++) {
			random.add(pick("RandomDataSourceSelectorStrategy"));
			randomCount.add(pick("RandomCountDataSourceSelectorStrategy"));
		}
		assertEquals(new HashSet<>(Arrays.asList("dataSource", "dataSource2")), random);
		assertEquals(Collections.singleton("dataSource2"), randomCount);
	}

	@Test
	public void noFreeMasterDataSourceIsAnError() {
		String[] strategies = { "DefaultDataSourceSelectorStrategy", "DefaultCountDataSourceSelectorStrategy",
				"RandomDataSourceSelectorStrategy", "RandomCountDataSourceSelectorStrategy" };
		record(unique(), PROVIDER, "dataSource");
		record(unique(), PROVIDER, "dataSource2");
		for (String strategy : strategies) {
			assertNoDataSource(strategy);
		}

		// The second case clears the limit and marks both data sources as not master, so none
		// qualifies whatever the counts.
		clearSettings();
		System.setProperty("datasource.dataSource.master", "false");
		System.setProperty("datasource.dataSource2.master", "false");
		for (String strategy : strategies) {
			assertNoDataSource(strategy);
		}
	}

	private void assertNoDataSource(String strategy) {
		try {
			// fail is reached only if pick returns, and its AssertionError is not a
			// TenantException, so the catch below does not swallow it.
			fail(strategy + " picked " + pick(strategy));
		} catch (TenantException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("无可用的数据源"));
		}
	}

	@Test
	public void createWithEveryDataSourceFullFails() throws Exception {
		record(unique(), PROVIDER, "dataSource");
		record(unique(), PROVIDER, "dataSource2");
		String tenantId = unique();
		OperatorParamter[] paramters = tenant(tenantId, PROVIDER);

		// Goes through the first registered SPI schema service with a blank alias while this
		// provider fills both data sources. The outcome is read from the failure notice and the
		// saved record.
		ServiceLoader.load(SpiTenantSchemaService.class).iterator().next().create(new ArrayList<>(
				Collections.singletonList(new SchemaCreateEntity(tenantId, PROVIDER, "", unique(), paramters))));

		SaasTenantSchemaPo record = awaitNotice(paramters, "失败");
		assertEquals(TenantSchemaStatus.FAILED.getValue(), record.getSchemaStatus());
		assertTrue(record.getCause(), record.getCause().contains("无可用的数据源！每个数据源限制1个default租户空间！"));
	}
}
