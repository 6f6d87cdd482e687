package com.lc.ibps.saas.base.db.tenant.process.callback;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 描述：租户空间创建回调接口
 * </pre>
 */
public interface ITenantSchemaCreateProcessCallback extends Serializable {
    /**
     * 获取租户创建类型
      * @return
     */
    String getType();

    /**
     * 线程执行过程中回调
     * @param param
     */
    void run(SchemaCreateEntity param);

    /**
     * 线程执行成功后回调
     * @param result
     */
    void success(List<SchemaResultEntity> result);

    /**
     * 捕获异常时回调
     * @param e
     */
    void error(Throwable e, SchemaCreateEntity param);
}
