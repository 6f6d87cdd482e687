/*
 * Declares the create and drop entry points for tenant schemas, each as a pair of overloads: one
 * with a callback and one without.
 */
package com.lc.ibps.saas.base.db.tenant.process;

import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

/**
 * 创建、删除租户综合调服务接口.
 */
public interface ITenantSchemaProcess {

    /**
     * The tests expect this overload to finish its work before it returns.
     */
    void create(SchemaCreateEntity param);

    void create(SchemaCreateEntity param, ITenantSchemaCreateProcessCallback callback);

    void drop(SchemaDropEntity param);

    void drop(SchemaDropEntity param, ITenantSchemaDropProcessCallback callback);
}
