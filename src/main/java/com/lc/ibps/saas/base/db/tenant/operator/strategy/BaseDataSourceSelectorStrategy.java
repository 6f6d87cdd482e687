/*
 * Base class for the tenant data source selector strategies. When an instance is built, it looks
 * up the data source registry and the tenant query service and reads the cap on tenants per data
 * source. Subclasses get the master data sources from getAllDataSourceVo and compare
 * countByProvidrAndDsAlias against dsLimit to choose where a new tenant schema goes.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSourceSelectorStrategy implements IDataSourceSelectorStrategy {
    protected IDataSource dataSource = AppUtil.getBean(IDataSource.class);
    protected ITenantQueryService tenantQueryService = TenantQueryUtil.getQuery();
    /**
     * Cap per data source, 100 when db.tenant.schema.limit is not set. A count equal to the cap
     * makes that data source full, because subclasses test count < dsLimit.
     */
    protected int dsLimit = AppUtil.getProperty("db.tenant.schema.limit", Integer.class, 100);

    /**
     * 获取所有数据源对象
     * @return
     */
    protected List<DataSourceVo> getAllDataSourceVo() {
        List<DataSourceVo> all = dataSource.getAllDataSourceVo();
        List<DataSourceVo> result = new ArrayList<>();
        for (DataSourceVo vo : all) {
            // Only master entries are kept, in the registry's order, so non-master entries are
            // never offered as a target.
            if (vo.isMaster()) {
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * 根据供应商和数据源别名统计个数
     * @param providerId
     * @param dsAlias
     * @return
     */
    protected int countByProvidrAndDsAlias(String providerId, String dsAlias) {
        return tenantQueryService.countByProvidrAndDsAlias(providerId, dsAlias);
    }
}
