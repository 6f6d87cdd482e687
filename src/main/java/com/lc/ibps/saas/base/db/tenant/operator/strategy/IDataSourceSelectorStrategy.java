package com.lc.ibps.saas.base.db.tenant.operator.strategy;

/**
 * 数据源选择策略
 */
public interface IDataSourceSelectorStrategy {

    /**
     * 计算新租户空间使用的数据源别名
     * @param providerId
     * @return
     */
    String calcDsAlias(String providerId);

    /**
     * 未配置策略时使用的默认策略
     * @return
     */
    default boolean isDefault() {
        return false;
    }
}
