/*
 * Adds nothing, so it behaves exactly like its base create callback.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

/**
 * <pre>
 * 描述：默认租户空间回调（未指定回调时使用）
 * </pre>
 */
public class DefaultTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {
    private static final long serialVersionUID = 1L;
}
