/*
 * Provisions and removes per-tenant database schemas from SQL templates kept under
 * tenant/schema/sql/<dbType>. createTenant times the run and delegates to createTenantInternal.
 * That method reads the provider file into a map and builds one SchemaResultEntity per provider
 * with a prefixed schema name. It then creates the first schema and runs that schema's sorted DDL
 * files, followed by its DML files. Creating, dropping and rendering a script are left to
 * subclasses through createTenantInternal1, dropTenantInternal1 and createSqlResource, which throw
 * TenantException here. On failure the built schemas are dropped when db.tenant.schema.auto-delete
 * allows it, and the original exception is rethrown.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.URLUtil;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.table.base.BaseDbType;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.DataSourceSelectorStrategyFactory;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.IDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.event.Level;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.init.ScriptException;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * <pre>
 * 描述：租户管理对象管理
 * </pre>
 *
 */
public abstract class BaseTenantOperator extends BaseDbType implements ITenantOperator {

    /**
     * 多租户结构的SQL脚本路径，%s为数据库类型
     */
    protected static final String TENANT_SQL_ROOT = "tenant/schema/sql/%s";

    /**
     * 多租户结构的DDL脚本路径，%s为数据库类型
     */
    protected static final String TENANT_SQL_DDL_ROOT = TENANT_SQL_ROOT + "/ddl";

    /**
     * 多租户结构的DML脚本路径，%s为数据库类型
     */
    protected static final String TENANT_SQL_DML_ROOT = TENANT_SQL_ROOT + "/dml";

    /**
     * 多租户结构的创建SQL脚本路径，%s为数据库类型
     */
    protected static final String TENANT_SQL_SCHEMA_CREATE = TENANT_SQL_ROOT + "/schema.create.sql";

    /**
     * 多租户结构的删除SQL脚本路径，%s为数据库类型
     */
    protected static final String TENANT_SQL_SCHEMA_DROP = TENANT_SQL_ROOT + "/schema.drop.sql";

    /**
     * 多租户结构的provider的路径，%s为数据库类型
     */
    protected static final String PROVIDER_FILE_NAME = TENANT_SQL_ROOT + "/provider";

    /**
     * 租户命名规则
     */
    protected static final String TENANT_NAME = "%s_%s_%s";

    /**
     * Wraps the whole creation in a stop watch keyed by a fresh unique id. The finally block stops
     * and prints it whether creation succeeded or threw, and exceptions pass through unchanged.
     */
    @Override
    public List<SchemaResultEntity> createTenant(SchemaCreateEntity param) {
        String step = "createTenant." + param.getTenantId();
        String stepId = UniqueIdUtil.getId();

        List<SchemaResultEntity> result = null;
        try {
            StopWatchUtil.initAndStartLocal(stepId, Level.DEBUG, step, stepId);
            logger.info("Database type {} create tenant starting!", this.getDbType());
            result = this.createTenantInternal(param);
            logger.info("Database type {} create tenant finished!", this.getDbType());
        } catch (Exception e) {
            throw e;
        } finally {
            StopWatchUtil.stopAndPrintLocal(stepId, step);
        }
        return result;
    }

    /**
     * Returns an empty list when no provider is configured for this database type, so callers get
     * no schemas rather than an error.
     */
    protected List<SchemaResultEntity> createTenantInternal(SchemaCreateEntity param) {
        // 获取多租户的SQL脚本
        Map<String, String> tenantDatabases = listTenantDatabases();
        if (BeanUtils.isEmpty(tenantDatabases)) {
            logger.warn("Database type {} hasn't tenant sql!", this.getDbType());
            return new ArrayList<SchemaResultEntity>();
        }

        // 获取库名前缀
        String tenantPrefix = AppUtil.getProperty("db.tenant.prefix", "ibps_saas");
        String active = AppUtil.getProfilesActive();
        // For example, a prefix of ibps_saas and an active profile of dev-local give
        // ibps_saas_dev-local. The hyphen replacement below turns that into ibps_saas_dev_local,
        // which begins every schema name.
        tenantPrefix = tenantPrefix + "_" + active;
        tenantPrefix = tenantPrefix.replaceAll("-", "_");

        logger.debug("tenantPrefix => {}", tenantPrefix);

        // Names are only computed here; nothing is created in the database until the steps inside
        // the try block.
        List<SchemaResultEntity> result = this.createTenantSchema(param, tenantPrefix, tenantDatabases);

        try {
            logger.info("Database type {} create tenant space starting!", this.getDbType());
            // Only the first entity of the list is created and filled with scripts. The map is
            // non-empty at this point, so get(0) has an element.
            this.createTenantInternal0(result.get(0));
            logger.info("Database type {} create tenant space finished!", this.getDbType());

            logger.info("Database type {} execute tenant sql starting!", this.getDbType());
            this.executeSqlScript(this.getDbType(), result.get(0));
            logger.info("Database type {} execute tenant sql finished!", this.getDbType());

            return result;
        } catch (Exception e) {
            try {
                // Cleanup is on unless the property is set to false. It drops every entity in the
                // list, including ones never created, and any cleanup error is swallowed so the
                // caller sees the creation failure instead.
                boolean autoDelete = AppUtil.getProperty("db.tenant.schema.auto-delete", Boolean.class, true);
                if (autoDelete) {
                    this.dropTenant(result);
                }
            } catch (Exception ex) {
                // 清理失败时忽略，抛出原始异常
            }

            throw e;
        }
    }

    /**
     * Unpacks the entity so that subclasses implementing createTenantInternal1 receive the data
     * source alias, the final schema name and the extra parameters separately.
     */
    protected void createTenantInternal0(SchemaResultEntity resultEntity) {
        String schemaName = resultEntity.getSchema();
        logger.debug("schemaName => {}", schemaName);

        this.createTenantInternal1(resultEntity.getDsAlias(), schemaName, resultEntity.getOperatorParamters());
    }

    /**
     * 创建租户模式
     *
     * <pre>
     * 第一步START：用于创建租户模式，如：MySQL下创建库
     * </pre>
     *
     * @param param
     * @param tenantPrefix
     * @param tenantDatabases
     * @return
     */
    protected List<SchemaResultEntity> createTenantSchema(SchemaCreateEntity param, String tenantPrefix, Map<String, String> tenantDatabases) {
        List<SchemaResultEntity> result = new ArrayList<SchemaResultEntity>();

        // The strategy is loaded once and consulted only when the caller supplied no data source
        // alias. A non-blank alias from param is reused for every provider.
        IDataSourceSelectorStrategy dataSourceSelectorStrategy = DataSourceSelectorStrategyFactory.load();

        for (Map.Entry<String, String> tenantDatabaseEntry : tenantDatabases.entrySet()) {
            String providerId = tenantDatabaseEntry.getKey();// 驱动包标识，策略时可作为逻辑判断依据
            String dsAlias = param.getDsAlias();
            if (StringUtil.isBlank(dsAlias)) {
                // 传入的数据源名称为空，使用默认配置规则
                dsAlias = dataSourceSelectorStrategy.calcDsAlias(providerId);
            }

            String tenantDatabase = tenantDatabaseEntry.getValue();
            // With prefix ibps_saas_dev, identify 001 and map value p, the format gives
            // ibps_saas_dev_001_p. Hyphens coming from the identify or the value are then replaced
            // by underscores as well.
            String schemaName = String.format(TENANT_NAME, tenantPrefix, param.getIdentify(), tenantDatabase);
            schemaName = schemaName.replaceAll("-", "_");

            result.add(new SchemaResultEntity(param.getTenantId(), providerId, dsAlias, schemaName, param.getOperatorParamters()));
        }

        return result;
    }

    /**
     * 创建租户内部方法
     *
     * <pre>
     * 第二步INNER：用于创建租户内部表结构，即实现自己的多租户处理逻辑
     * <pre>
     *
     * @param dsAlias
     *            指定操作的数据源，必要参数
     * @param schemaName
     *            实际数据库名称(MySQL库名)：如，ibps_saas_dev_001_default，必要参数
     * @param operatorParamters
     *            额外动态化参数，动态添加，获取时通过Map可获取到具体值
     */
    protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
        // Base behaviour for database types without schema creation support; createTenantInternal
        // then takes the auto-delete path and rethrows.
        throw new TenantException("No supported!");
    }

    /**
     * Runs all DDL files before any DML file, so tables exist before rows are inserted. Every file
     * goes to the same data source and schema, and a failing file stops the remaining ones because
     * its exception propagates.
     */
    protected void executeSqlScript(String dbType, SchemaResultEntity entity) {
        File[] databaseFiles = null;

        String dsAlias = entity.getDsAlias();
        String schemaName = entity.getSchema();
        OperatorParamter[] operatorParamters = entity.getOperatorParamters();

        logger.info("Database type {} execute tenant ddl sql starting!", this.getDbType());
        // 执行ddl语句
        databaseFiles = this.listTenantDatabaseSqlFiles(TENANT_SQL_DDL_ROOT, dbType);
        for (File databaseFile : databaseFiles) {
            this.executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
        }
        logger.info("Database type {} execute tenant ddl sql finished!", this.getDbType());

        logger.info("Database type {} execute tenant dml sql starting!", this.getDbType());
        // 执行dml语句
        databaseFiles = this.listTenantDatabaseSqlFiles(TENANT_SQL_DML_ROOT, dbType);
        for (File databaseFile : databaseFiles) {
            this.executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
        }
        logger.info("Database type {} execute tenant dml sql finished!", this.getDbType());
    }

    @Override
    public void dropTenant(List<SchemaResultEntity> param) {
        logger.info("Database type {} drop tenant starting!", this.getDbType());

        // Entities are dropped in list order. Because dropTenantInternal0 throws on the first
        // failure, later entities are not attempted.
        for (SchemaResultEntity entity : param) {
            this.dropTenantInternal(entity);
        }

        logger.info("Database type {} drop tenant finished!", this.getDbType());
    }

    protected void dropTenantInternal(SchemaResultEntity entity) {
        this.dropTenantInternal0(entity);
    }

    /**
     * Converts any exception from the subclass drop into a BaseException whose message is the full
     * stack trace text of the original error followed by a newline.
     */
    protected void dropTenantInternal0(SchemaResultEntity entity) {
        StringBuilder errorBuilder = new StringBuilder();

        try {
            this.dropTenantInternal1(entity);
        } catch (Exception e) {
            errorBuilder.append(ExceptionUtil.stacktraceToString(e)).append("\n");
        }

        if (errorBuilder.length() > 0) {
            throw new BaseException(errorBuilder.toString());
        }
    }

    /**
     * 删除租户内部方法
     *
     * <pre>
     * 用于删除租户内部表结构，即实现自己的多租户处理逻辑
     * <pre>
     *
     * @param entity
     *            租户模式信息，包含数据源、实际数据库名称及额外参数
     */
    protected void dropTenantInternal1(SchemaResultEntity entity) {
        // Default for database types that cannot drop schemas; during auto-delete this error is
        // ignored by createTenantInternal.
        throw new TenantException("No supported!");
    }

    /**
     * 列出多租户数据库配置
     *
     * @return map whose key is a providerId read from the provider file under
     * `tenant/schema/sql/{dbType}` and whose value is TenantUtil.getProviderId()
     */
    protected Map<String, String> listTenantDatabases() {
        // Keys come from each line of the provider file, and every key maps to the same
        // TenantUtil.getProviderId() value. Duplicate lines therefore collapse into one entry, and
        // an empty file yields an empty map.
        Map<String, String> result = new HashMap<String, String>();

        // 第一步：查找租户SQL根目录
        String tenantSqlRootDirPath = String.format(TENANT_SQL_ROOT, this.getDbType());
        // A missing root resource means this database type has no tenant scripts, so an empty map
        // is returned rather than an error.
        URL url = URLUtil.getURL(tenantSqlRootDirPath);
        if (null == url) {
            return result;
        }
        logger.debug("Dir of tenant sql dir {}.", url.getFile());
        // 第二步：如果存在租户根目录，则在里面查找支持的多租户类型
        File tenantSqlRootDirFile = new File(url.getFile());
        if (FileUtil.exist(tenantSqlRootDirFile) && FileUtil.isDirectory(tenantSqlRootDirFile)) {
            String providerFilePath = String.format(PROVIDER_FILE_NAME, this.getDbType());
            URL providerFilePathUrl = URLUtil.getURL(providerFilePath);
            if (null == providerFilePathUrl) {
                // Once the root directory exists, the provider file is mandatory; its absence is
                // reported as a TenantException naming the expected path.
                throw new TenantException(String.format("Don't have file '%s'", providerFilePath));
            }

            // 第三步：得到多租户性质的providerId，即多租户类型标识
            List<String> providers = FileUtil.readUtf8Lines(new File(providerFilePathUrl.getFile()));
            for (String providerId : providers) {
                result.put(providerId, TenantUtil.getProviderId());
            }
        }

        return result;
    }

    /**
     * Resolves the formatted directory and returns its regular files. It returns an empty array
     * when the resource is missing or is not a directory, so the callers' loops do nothing.
     */
    protected File[] listTenantDatabaseSqlFiles(String pathFormat, String dbType) {
        String databaseSqlFilePath = String.format(pathFormat, dbType);
        URL url = URLUtil.getURL(databaseSqlFilePath);
        if (null == url) {
            return new File[0];
        }

        logger.debug("Dir of tenant database sql dir {}.", url.getFile());

        File databaseSqlDirFile = new File(url.getFile());
        if (FileUtil.exist(databaseSqlDirFile) && FileUtil.isDirectory(databaseSqlDirFile)) {
            File[] databaseSqlFiles = databaseSqlDirFile.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    return FileUtil.isFile(file);
                }
            });
            // Files are ordered lexicographically by path, so numbered names such as 01_table.sql
            // before 02_index.sql control execution order.
            Arrays.sort(databaseSqlFiles);

            return databaseSqlFiles;
        }

        return new File[0];
    }

    /**
     * Obtains the JdbcTemplate registered for dsAlias only to reach its DataSource, then executes
     * the rendered script on a fresh connection. A null resource from createSqlResource skips
     * execution without opening a connection.
     */
    protected void executeSqlScript(File databaseFile, String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
        Connection connection = null;
        DataSource ds = null;
        JdbcTemplate jdbcTemplate = null;

        try {
            JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
            jdbcTemplate = provider.getJdbcTemplate(dsAlias);
            ds = jdbcTemplate.getDataSource();
            Resource resource = this.createSqlResource(databaseFile, schemaName, operatorParamters);
            if (resource != null) {
                connection = ds.getConnection();
                ScriptUtils.executeSqlScript(connection, resource);
            }
        } catch (ScriptException | SQLException e) {
            // Both script parsing and SQL failures are rethrown as TenantException, which lets
            // createTenantInternal run its cleanup.
            throw new TenantException("执行SaaS SQL脚本发生错误", e);
        } finally {
            // Runs even when the resource was null and no connection was taken; Spring's
            // releaseConnection returns immediately for a null connection.
            DataSourceUtils.releaseConnection(connection, ds);
        }
    }

    protected Resource createSqlResource(File databaseFile, String schemaName, OperatorParamter... operatorParamters) {
        // Subclasses turn the template file into a script for schemaName. Returning null tells
        // executeSqlScript to skip the file.
        throw new TenantException("No supported!");
    }

}
