/*
 * Runs tenant schema creation and deletion as a fixed sequence: a uniqueness check keyed on the
 * tenant plus identify or schema, then the callback's run hook, then the tenant operator, then the
 * callback's success hook. Any exception goes to the callback's error hook when a callback is set,
 * and is rethrown wrapped in TenantException. The unique validator's processAfterInvoke is called
 * in finally after every attempt, including one rejected by the check itself.
 */
package com.lc.ibps.saas.base.db.tenant.process.impl;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.framework.validation.handler.HandlerValidationErrors;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidation;
import com.lc.ibps.base.framework.validation.handler.impl.UniqueHandlerValidator;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.ITenantOperator;
import com.lc.ibps.saas.base.db.tenant.process.ITenantSchemaProcess;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.ITenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.DefaultTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.DefaultTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

/**
 * 创建、删除租户综合调服务.
 */
public class DefaultTenantSchemaProcess implements ITenantSchemaProcess {

    @Resource
    private ITenantOperator tenantOperator;
    @Resource
	protected UniqueHandlerValidator uniqueHandlerValidator;	//唯一处理器验证
    
    @Override
	public void create(SchemaCreateEntity param) {
		// Passing null makes the two-argument form fall back to the default create callback.
		create(param,null);
	}

    @Override
    public void create(final SchemaCreateEntity param, ITenantSchemaCreateProcessCallback callback) {
        try {
            String tenantId = param.getTenantId();
            String identify = param.getIdentify();
            // 唯一性验证
            String taskId = String.format("build_tenant_schema_%s_%s", tenantId, identify);
			// The key joins tenant id and identify, e.g. tenant t1 with identify main gives
			// build_tenant_schema_t1_main, so requests for the same pair share one uniqueness key.
			this.validation(taskId, "创建");
            
            // This comes after the check, so if the check throws and no callback was passed,
            // callback is still null and the catch block skips error and only rethrows.
            callback = Optional.ofNullable(callback).orElse(new DefaultTenantSchemaCreateProcessCallback());

            // 处理租户创建信息
            callback.run(param);

            // The operator receives the entity after callback.run has handled it, so changes made
            // there reach it; its result list is what success receives.
            List<SchemaResultEntity> result = tenantOperator.createTenant(param);

            // 后置回调
            callback.success(result);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e, param);
            }
            // Every exception is wrapped, including a TenantException from validation, which ends
            // up nested inside a new one.
            throw new TenantException(e);
        } finally {
            // This runs on success and failure alike, so the validator's after-invoke step follows
            // every validate call made here.
            uniqueHandlerValidator.processAfterInvoke();
        }
    }

    @Override
	public void drop(SchemaDropEntity param) {
		drop(param,null);
	}
    
    @Override
    public void drop(final SchemaDropEntity param, ITenantSchemaDropProcessCallback callback) {
        try {
            String tenantId = param.getTenantId();
            String schema = param.getSchema();
            
            // 唯一性验证
            String taskId = String.format("build_tenant_schema_%s_%s", tenantId, schema);
            // The key uses the same build_tenant_schema_ prefix as create but with the schema in
            // place of identify, so tenant t1 and schema s1 give build_tenant_schema_t1_s1.
            this.validation(taskId, "删除");
            
            callback = Optional.ofNullable(callback).orElse(new DefaultTenantSchemaDropProcessCallback());
            // 处理租户删除信息
            callback.run(param);

            // Copies matching properties of the drop request into a result entity inside a
            // one-element list, because dropTenant takes a list and success receives that same
            // list.
            SchemaResultEntity resultEntity = BeanUtils.copyProperties(SchemaResultEntity.class, param);
            List<SchemaResultEntity> params = new ArrayList<>();
            params.add(resultEntity);

            tenantOperator.dropTenant(params);
            
            // 后置回调
            callback.success(params);
        } catch (Exception e) {
            if (callback != null) {
                callback.error(e, param);
            }
            throw new TenantException(e);
        }  finally {
            uniqueHandlerValidator.processAfterInvoke();
        }
    }
    
    /**
     * Installs a uniqueness rule labelled with the action before each validate, so error text
     * names create or delete; any reported error becomes a TenantException.
     */
    private void validation(String taskId,String action){
	    // 唯一性验证
	    uniqueHandlerValidator.setValidation(UniqueHandlerValidation.createUniqueHandlerValidation("租户空间",action));
		/* 验证入参 */
		HandlerValidationErrors errors= uniqueHandlerValidator.validate(new String[]{taskId});
		if(null !=errors && errors.hasError()){
			throw new TenantException(errors.toString());
		}
	}
}
