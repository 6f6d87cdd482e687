package com.lc.ibps.saas.base.db.tenant.process.callback;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 描述：租户空间删除回调接口
 * </pre>
 */
public interface ITenantSchemaDropProcessCallback extends Serializable {
    /**
     * 获取租户删除类型
      * @return
     */
    String getType();

    /**
     * 线程执行过程中回调
     * @param param
     */
    void run(SchemaDropEntity param);

    /**
     * 线程执行成功后回调
     * @param result
     */
    void success(List<SchemaResultEntity> result);

    /**
     * 捕获异常时回调
     * @param e
     */
    void error(Throwable e, SchemaDropEntity param);
}
