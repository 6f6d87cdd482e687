/*
 * Create-schema callback that adds to the base logging by keeping the stored SaasTenantSchemaPo
 * record in step with the work. run marks the record CREATING and clears its cause. success marks
 * each result CREATED and stores its data source alias and schema. error marks the record FAILED
 * and stores the stack trace. success and error then send an inner message to the admin users.
 * Each step fetches the record by the schemaId operator parameter, and a failed fetch or save
 * throws through Assert, so the later steps and the message are skipped.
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
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * 描述：远程租户创建空间回调接口（主要用于更新SaasTenantSchemaPo）
 * </pre>
 */
public class RemoteTenantSchemaCreateProcessCallback extends BaseTenantSchemaCreateProcessCallback {
	private static final long serialVersionUID = 1L;

	protected void send(String content, String subject) {

		// Receivers come from the comma-separated admin.id property, which defaults to 1. For
		// example, "1,2" gives the receivers 1 and 2.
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
			// A send failure is rethrown unchanged. The finally block calls removeIgnoreException
			// whether the send succeeded or failed.
			throw e;
		} finally {
			MessageQueueProductorUtil.removeIgnoreException();
		}

	}

	protected void send(String tenantName, String content, String msg) {
		String subject = "租户【%s】空间操作【%s】%s";
		// With tenant t1 and msg 成功, the subject becomes 租户【t1】空间操作【…】成功, where the middle part is
		// whatever getType returns.
		subject = String.format(subject, tenantName, getType(), msg);

		send(content, subject);
	}

	/*
	刚开始update   SaasTenantSchemaPo的 schemaStatus---》TenantSchemaStatus.CREATING
	 */
	@Override
	public void run(SchemaCreateEntity param) {
		// 默认的操作方法
		super.run(param);
		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

		// 可根据SchemaCreateEntity的自定义参数获取其他参数信息
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));
		// hutool Assert.isTrue throws IllegalArgumentException carrying the service's cause, so
		// the status is only changed when the record was found.
		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause());

		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.CREATING.getValue());
		// Clearing the cause drops any stack trace that error stored on an earlier FAILED attempt.
		apiGetResult.getData().setCause("");

		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());

		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause());
	}

	/*
    	SaasTenantSchemaPo的 schemaStatus--》TenantSchemaStatus.CREATED
     */
	@Override
	public void success(List<SchemaResultEntity> result) {
		super.success(result);

		// Each result is saved on its own. If one save fails, earlier records stay CREATED, later
		// ones are untouched, and no message is sent.
		for (SchemaResultEntity entity : result) {
			String dsAlias = entity.getDsAlias();
			String schema = entity.getSchema();
			ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);

			APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", entity.getOperatorParamters()));
			Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause());

			apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.CREATED.getValue());
			apiGetResult.getData().setDsAlias(dsAlias);
			apiGetResult.getData().setSchema(schema);

			APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());

			Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause());
		}

		// The tenant name is read from the first result only. An empty result list passes the loop
		// and then throws here, before any message is sent.
		String tenantName = OperatorParamter.Builder.create().get("tenantName", result.get(0).getOperatorParamters());

		send(tenantName, "", "成功");
	}

	/*
    	SaasTenantSchemaPo的 schemaStatus--》TenantSchemaStatus.FAILED
     */
	@Override
	public void error(Throwable e, SchemaCreateEntity param) {
		super.error(e, param);

		ISaasTenantSchemaService saasTenantSchemaService = AppUtil.getBean(ISaasTenantSchemaService.class);
		APIResult<SaasTenantSchemaPo> apiGetResult = saasTenantSchemaService.get(OperatorParamter.Builder.create().get("schemaId", param.getOperatorParamters()));

		Assert.isTrue(apiGetResult.isSuccess(), apiGetResult.getCause());
		apiGetResult.getData().setSchemaStatus(TenantSchemaStatus.FAILED.getValue());
		// The full stack trace is stored as the cause and also goes into the message content
		// below.
		apiGetResult.getData().setCause(ExceptionUtil.stacktraceToString(e));

		APIResult<Void> apiSaveResult = saasTenantSchemaService.save(apiGetResult.getData());

		Assert.isTrue(apiSaveResult.isSuccess(), apiSaveResult.getCause());

		// 获取租户名字
		String tenantName = OperatorParamter.Builder.create().get("tenantName", param.getOperatorParamters());

		StringBuilder content = new StringBuilder();
		content.append("异常信息：").append(ExceptionUtil.stacktraceToString(e));
		send(tenantName, content.toString(),"失败");
	}
}
