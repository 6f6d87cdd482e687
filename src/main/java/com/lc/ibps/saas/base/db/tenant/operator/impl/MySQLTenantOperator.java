/*
 * Supplies the MySQL steps of the base tenant operator: creating and dropping a schema each run a
 * single template script, schema.create.sql or schema.drop.sql, through the inherited
 * executeSqlScript. Every script, including the DDL and DML files, is rendered by
 * createSqlResource. That method fills the template with the schema name and extra parameters
 * through TenantUtil before execution.
 */
package com.lc.ibps.saas.base.db.tenant.operator.impl;

import cn.hutool.core.util.URLUtil;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.resource.StringResource;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.BaseTenantOperator;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import jodd.io.FileUtil;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.Resource;

/**
 * <pre>
 * 描述：MySQL租户管理实现
 * </pre>
 *
 */
public class MySQLTenantOperator extends BaseTenantOperator {

    @Override
    protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters) {
        String tenantSqlSchema = String.format(TENANT_SQL_SCHEMA_CREATE, this.getDbType());
        URL url = URLUtil.getURL(tenantSqlSchema);
        // The resource URL is turned into a file path, and the file is rendered and executed
        // against dsAlias like any other tenant script.
        File databaseFile = FileUtil.file(url.getFile());

        this.executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
    }

    @Override
    protected void dropTenantInternal1(SchemaResultEntity entity) {
        String tenantSqlSchema = String.format(TENANT_SQL_SCHEMA_DROP, this.getDbType());
        URL url = URLUtil.getURL(tenantSqlSchema);
        File databaseFile = FileUtil.file(url.getFile());

        this.executeSqlScript(databaseFile, entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters());
    }

    @Override
    protected Resource createSqlResource(File databaseFile, String schemaName, OperatorParamter... operatorParamters) {
        try {
            // The whole template is read as UTF-8 text. A template that renders to a blank script
            // yields null, which makes executeSqlScript skip the file instead of running an empty
            // script.
            String templateScript = FileUtils.readFileToString(databaseFile, "UTF-8");
            String afterScript = TenantUtil.TenantSchemaDdlUtil.getSchemaDdlSqlByTenantName(schemaName, templateScript, operatorParamters);
            if (StringUtil.isBlank(afterScript)) {
                return null;
            }
            return new StringResource(afterScript);
        } catch (IOException e) {
            throw new TenantException("生成建库脚本失败", e);
        }
    }

}
