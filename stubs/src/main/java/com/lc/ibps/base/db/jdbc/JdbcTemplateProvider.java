package com.lc.ibps.base.db.jdbc;

import com.lc.ibps.base.datasource.config.IDataSource;
import com.lc.ibps.base.datasource.config.entity.DataSourceVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Stand-in for the platform's JdbcTemplate registry: one JdbcTemplate per data source alias.
 */
public class JdbcTemplateProvider {
	private final IDataSource dataSource;
	private final Map<String, JdbcTemplate> jdbcTemplates = new ConcurrentHashMap<>();

	public JdbcTemplateProvider(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public JdbcTemplate getJdbcTemplate(String alias) {
		return jdbcTemplates.computeIfAbsent(alias, key -> {
			for (DataSourceVo vo : dataSource.getAllDataSourceVo()) {
				if (vo.getAlias().equals(key)) {
					return new JdbcTemplate(new DriverManagerDataSource(vo.getUrl(), vo.getUsername(), vo.getPassword()));
				}
			}
			throw new IllegalArgumentException(String.format("No data source with alias '%s'", key));
		});
	}
}
