package com.lc.ibps.base.datasource.config;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's data source registry: the data sources named, in order, by
 * "datasource.aliases", each read from "datasource.&lt;alias&gt;.url|username|password|master".
 */
public class PropertiesDataSource implements IDataSource {

	@Override
	public List<DataSourceVo> getAllDataSourceVo() {
		List<DataSourceVo> result = new ArrayList<>();
		for (String alias : AppUtil.getProperty("datasource.aliases", "").split(",")) {
			String prefix = "datasource." + alias.trim() + ".";
			result.add(new DataSourceVo(alias.trim(), AppUtil.getProperty(prefix + "url", null),
					AppUtil.getProperty(prefix + "username", null), AppUtil.getProperty(prefix + "password", null),
					AppUtil.getProperty(prefix + "master", Boolean.class, false)));
		}
		return result;
	}
}
