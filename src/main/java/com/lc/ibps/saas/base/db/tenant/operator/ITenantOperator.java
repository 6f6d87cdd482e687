package com.lc.ibps.saas.base.db.tenant.operator;

import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.util.List;

/**
 * <pre>
 * 描述：租户空间操作接口
 * </pre>
 */
public interface ITenantOperator {
    /**
     * 创建租户空间
     * @param param
     * @return
     */
    List<SchemaResultEntity> createTenant(SchemaCreateEntity param);

    /**
     * 删除租户空间
     * @param param
     */
    void dropTenant(List<SchemaResultEntity> param);
}
