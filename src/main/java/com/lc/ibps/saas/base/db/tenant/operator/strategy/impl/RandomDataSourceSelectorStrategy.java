/*
 * Gathers every master data source whose count for the given provider is below dsLimit and returns
 * one of their aliases at random. Throws TenantException when none qualifies.
 */
package com.lc.ibps.saas.base.db.tenant.operator.strategy.impl;

import cn.hutool.core.util.RandomUtil;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.BaseDataSourceSelectorStrategy;

import java.util.ArrayList;
import java.util.List;

public class RandomDataSourceSelectorStrategy extends BaseDataSourceSelectorStrategy {

	@Override
	public String calcDsAlias(String providerId) {
		List<DataSourceVo> dataSourceVos = getAllDataSourceVo();

		List<String> unfullDsAliases = new ArrayList<>();
		for (DataSourceVo vo : dataSourceVos) {
			// Unlike the count variant, providerId is passed here, so whether a data source is
			// full is judged per provider.
			int count = countByProvidrAndDsAlias(providerId, vo.getAlias());
			if (count < dsLimit) {
				unfullDsAliases.add(vo.getAlias());
			}
		}

		if(BeanUtils.isNotEmpty(unfullDsAliases)) {
			int size = unfullDsAliases.size();
			// [0, size)
			int index = RandomUtil.randomInt(size);
			// For example, counts of 100, 20 and 99 with a limit of 100 leave two aliases, so
			// index is 0 or 1.
			return unfullDsAliases.get(index);
		}

		throw new TenantException(String.format("无可用的数据源！每个数据源限制%s个%s租户空间！", dsLimit, providerId));
	}

}
