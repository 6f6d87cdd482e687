/*
 * Returns the alias of the first master data source, in registry order, whose tenant count is
 * below dsLimit. Throws TenantException when all are full or no master exists.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy.impl;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.BaseDataSourceSelectorStrategy;

import java.util.List;

public class DefaultCountDataSourceSelectorStrategy extends BaseDataSourceSelectorStrategy {
    @Override
    public String calcDsAlias(String providerId) {
        List<DataSourceVo> dataSourceVos = getAllDataSourceVo();

        for (DataSourceVo vo : dataSourceVos) {
            // null is passed instead of providerId, so the caller's provider never reaches the
            // count. For example, with a limit of 100 and counts of 100 then 37, the second alias
            // is returned.
            int count = countByProvidrAndDsAlias(null, vo.getAlias());
            if (count < dsLimit) {
                return vo.getAlias();
            }
        }

        throw new TenantException(String.format("无可用的数据源！每个数据源限制%s个租户空间！", dsLimit));
    }

}
