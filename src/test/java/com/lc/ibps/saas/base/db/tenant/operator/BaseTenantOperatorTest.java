/*
 * Checks that the operator runs a directory's SQL scripts in file name order on a database it
 * creates. The database is dropped in a finally block even when the check fails.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import static org.junit.Assert.assertEquals;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.saas.base.db.tenant.TenantTestSupport;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;

import java.util.Collections;

import org.junit.Test;

public class BaseTenantOperatorTest extends TenantTestSupport {
	/**
	 * The bean is cast to the base operator class to reach createTenantInternal0 and
	 * executeSqlScript, which ITenantOperator does not declare.
	 */
	private final BaseTenantOperator operator = (BaseTenantOperator) AppUtil.getBean(ITenantOperator.class);

	@Test
	public void scriptsOfADirectoryRunInNameOrder() {
		// tenant/schema/sql/ordered/ddl: 1.sql creates t1, each next one a table like the one before
		SchemaResultEntity entity = new SchemaResultEntity(unique(), PROVIDER, "dataSource", schemaName(unique()));
		operator.createTenantInternal0(entity);
		try {
			operator.executeSqlScript("ordered", entity);
			assertEquals(Integer.valueOf(5), jdbc.queryForObject(
					"SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ?", Integer.class, entity.getSchema()));
		} finally {
			operator.dropTenant(Collections.singletonList(entity));
		}
	}
}
