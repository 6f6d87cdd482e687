/*
 * Drop-schema callback that only logs. It writes the serialized parameter at debug level when the
 * work runs, the result list at debug level on success, and an error entry with the exception on
 * failure. getType returns the DROPING status value, which subclasses reuse in their notice
 * subjects.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 描述：基础租户删除空间回调接口
 * </pre>
 */
public class BaseTenantSchemaDropProcessCallback implements ITenantSchemaDropProcessCallback {
    private static final long serialVersionUID = 1L;

    /**
     * The logger is bound to the runtime class, so log lines from a subclass carry the subclass
     * name.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public String getType() {
        return TenantSchemaStatus.DROPING.getValue();
    }

    @Override
    public void run(SchemaDropEntity param) {
        logger.debug("Tenant Schema Processing {} ==> {}", param.getClass().getSimpleName(), JacksonUtil.toJsonString(param));
    }

    @Override
    public void success(List<SchemaResultEntity> result) {
        logger.debug("Tenant Schema Processed SchemaResultEntity List ==> {}", JacksonUtil.toJsonString(result));
    }

    @Override
    public void error(Throwable e, SchemaDropEntity param) {
        // The throwable follows the filled placeholders, so SLF4J prints its stack trace.
        logger.error("Tenant Schema Process Error {} ==> {}", param.getClass().getSimpleName(), JacksonUtil.toJsonString(param), e);
    }
}
