package com.lc.ibps.base.datasource.config;

import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.List;

/**
 * Stand-in for the platform's data source registry.
 */
public interface IDataSource {

	List<DataSourceVo> getAllDataSourceVo();
}
