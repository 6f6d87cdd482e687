/*
 * Default selector, since isDefault returns true. It returns the first master data source whose
 * tenant count for the given provider is below dsLimit, walking the masters in registry order.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy.impl;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.BaseDataSourceSelectorStrategy;

import java.util.List;

public class DefaultDataSourceSelectorStrategy extends BaseDataSourceSelectorStrategy {
	@Override
	public boolean isDefault() {
		return true;
	}
	
    @Override
    public String calcDsAlias(String providerId) {
        List<DataSourceVo> dataSourceVos = getAllDataSourceVo();

        for (DataSourceVo vo : dataSourceVos) {
            // providerId goes into the count, so each provider fills data sources up to the limit
            // on its own.
            int count = countByProvidrAndDsAlias(providerId, vo.getAlias());
            if (count < dsLimit) {
                return vo.getAlias();
            }
        }

        // Reached when no master is below the limit, including when the master list is empty.
        throw new TenantException(String.format("无可用的数据源！每个数据源限制%s个%s租户空间！", dsLimit, providerId));
    }

}
