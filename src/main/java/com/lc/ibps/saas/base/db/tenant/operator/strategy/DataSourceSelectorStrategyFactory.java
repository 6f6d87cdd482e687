package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.tenant.exception.TenantException;

import java.util.ServiceLoader;

/**
 * Loads the data source selector strategies registered in META-INF/services: the one whose class
 * simple name "db.tenant.schema.datasource-strategy" gives, else the default one.
 */
public class DataSourceSelectorStrategyFactory {

    public static IDataSourceSelectorStrategy load() {
        String name = AppUtil.getProperty("db.tenant.schema.datasource-strategy", "");
        for (IDataSourceSelectorStrategy strategy : ServiceLoader.load(IDataSourceSelectorStrategy.class)) {
            if (StringUtil.isBlank(name) ? strategy.isDefault() : strategy.getClass().getSimpleName().equals(name)) {
                return strategy;
            }
        }
        throw new TenantException(String.format("No data source selector strategy '%s'!", name));
    }
}
