/*
 * Drop-schema callback that adds to the base logging by keeping the stored SaasTenantSchemaPo
 * record in step with the work. run marks the record DROPING and clears its cause. success deletes
 * each record. error marks the record ERROR and stores the stack trace. success and error then
 * send an inner message to the admin users. Each step looks up the record by the schemaId operator
 * parameter, and a failed call throws through Assert, which skips the rest, the message included.
 */
package com.lc.ibps.saas.base.db.tenant.process.callback.impl;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.saas.constants.TenantSchemaStatus;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * 描述：远程租户删除空间回调接口（主要用于更新SaasTenantSchemaPo、删除SaasTenantSchemaPo）
 * </pre>
 */
public class RemoteTenantSchemaDropProcessCallback extends BaseTenantSchemaDropProcessCallback {
	private static final long serialVersionUID = 1L;

	protected void send(String content, String subject) {

		// admin.id is split on commas, with 1 as the default. For example, "3,7" gives the
		// receivers 3 and 7.
		String adminIds = AppUtil.getProperty("admin.id", "1");
		List<String> receivers = new ArrayList<>();
		receivers.addAll(Arrays.asList(adminIds.split(",")));

		try {
			// Sent from sender -1 named System. The body is the subject, a CRLF, then content.
			MessageQueueProductorUtil.send("-1",//
					"System",//
					MessageType.INNER.getValue(),//
					receivers, //
					null, //
					subject, //
					subject + "\r\n" + content, ContentType.PLAIN.name(), //
					null, //
					null);
		} catch (Exception e) {
			// A send failure is rethrown unchanged. removeIgnoreException runs in the finally
			// block either way.
			throw e;
		} finally {
			MessageQueueProductorUtil.removeIgnoreException();
		}

	}

	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		// The middle slot of the subject is getType, which gives the DROPING value here unless a
		// subclass overrides it.
		subject = String.format(subject, tenantName, getType(), msg);

		send(content, subject);
	}

	/*
    	SaasTenantSchemaPo的 schemaStatus--》TenantSchemaStatus.DROPING
     */
	@Override
	public void run(SchemaDropEntity param) {
		// 默认的操作方法
		super.run(param);

		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

		// 可根据SchemaDropEntity的自定义参数获取其他参数信息
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		// A failed lookup throws IllegalArgumentException with the service's cause before the
		// status is touched.
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause());

		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.DROPING.getValue());
		// The cause is cleared so that an older stack trace left by error does not stay on a
		// record that is being dropped again.
		apiGetResult.getData().setCause("");

		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());

		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause());
	}

	/*
    	删除 SaasTenantSchemaPo
     */
	@Override
	public void success(List<SchemaResultEntity> result) {
		super.success(result);

		for (SchemaResultEntity entity : result) {
			ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);
			// On success the record is removed outright, looked up by each result's schemaId,
			// rather than given a new status.
			APIResult<Void> apiDeleteResult = saasTenantSchemaService.delete( new String[] {OperatorParamter.Builder.create().get("schemaId", entity.getOperatorParamters()) });

			// A failed delete stops the loop. Records deleted earlier stay deleted, and no message
			// is sent.
			Assert.isTrue(apiDeleteResult.isSuccess(), apiDeleteResult.getCause());
		}

		// The tenant name comes from the first result, so an empty list throws here after the loop
		// has done nothing.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());

		send(tenantName, "", "成功");
	}

	/*
    	SaasTenantSchemaPo的 schemaStatus--》TenantSchemaStatus.ERROR
     */
	@Override
	public void error(Throwable e, SchemaDropEntity param) {
		super.error(e, param);

		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));

		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause());

		// Drop failures are marked ERROR, while the create callback uses FAILED.
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.ERROR.getValue());
		apiGetResult.getData().setCause(ExceptionUtil.stacktraceToString(e));

		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());

		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause());

		// 获取租户名字
		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());

		StringBuilder content = new StringBuilder();
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		// The message content is the prefix 异常信息： followed by the same stack trace stored as the
		// cause.
		send(tenantName, content.toString(),"失败");
	}
}
