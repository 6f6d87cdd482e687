package com.lc.ibps.platform;

import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.api.LocalSaasTenantService;
import com.lc.ibps.saas.base.db.tenant.config.TenantSchemaConfiguration;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ServiceLoader;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Stand-in for the host platform: creates a tenant schema through the SPI, prints the outcome, then
 * drops it. Arguments: tenant id, tenant name, identify.
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		String tenantId = args[0], tenantName = args[1], identify = args[2];
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				TenantSchemaConfiguration.class, PlatformConfiguration.class)) {
			SaasTenantPo tenant = new SaasTenantPo();
			tenant.setId(tenantId);
			tenant.setName(tenantName);
			tenant.setPassed(true);
			context.getBean(LocalSaasTenantService.class).save(tenant);

			ISaasTenantSchemaService records = context.getBean(ISaasTenantSchemaService.class);
			SaasTenantSchemaPo record = new SaasTenantSchemaPo();
			record.setId(UniqueIdUtil.getId());
			record.setTenantId(tenantId);
			record.setProviderId(TenantUtil.getProviderId());
			records.save(record);
			OperatorParamter[] paramters = { new OperatorParamter("schemaId", record.getId()),
					new OperatorParamter("tenantName", tenantName) };

			String[] admins = context.getEnvironment().getProperty("admin.id", "1").split(",");
			String lastAdmin = admins[admins.length - 1];
			SpiTenantSchemaService service = ServiceLoader.load(SpiTenantSchemaService.class).iterator().next();

			int notices = MessageQueueProductorUtil.inbox(lastAdmin).size();
			service.create(new ArrayList<>(Collections.singletonList(
					new SchemaCreateEntity(tenantId, TenantUtil.getProviderId(), "", identify, paramters))));
			SaasTenantSchemaPo created = await(records, record.getId(), lastAdmin, notices);
			print(context, admins, created.getDsAlias(), created.getSchema(), created);

			service.drop(new ArrayList<>(Collections.singletonList(new SchemaDropEntity(tenantId,
					TenantUtil.getProviderId(), created.getDsAlias(), created.getSchema(), paramters))));
			print(context, admins, created.getDsAlias(), created.getSchema(),
					await(records, record.getId(), lastAdmin, notices + 1));
		}
	}

	/**
	 * The record once the receiver has more than the given notices (the callbacks send them last),
	 * or null once deleted.
	 */
	private static SaasTenantSchemaPo await(ISaasTenantSchemaService records, String id, String receiver, int notices)
			throws InterruptedException {
		for (int i = 0; i < 600 && MessageQueueProductorUtil.inbox(receiver).size() == notices; i++) {
			Thread.sleep(100);
		}
		return records.get(id).getData();
	}

	private static void print(AnnotationConfigApplicationContext context, String[] admins, String dsAlias,
			String schema, SaasTenantSchemaPo record) {
		System.out.println(record == null ? "record: deleted"
				: String.format("record: status=%s dsAlias=%s schema=%s cause=%s", record.getSchemaStatus(),
						record.getDsAlias(), record.getSchema(), record.getCause()));
		if (dsAlias != null) {
			System.out.println("tables: " + context.getBean(JdbcTemplateProvider.class).getJdbcTemplate(dsAlias)
					.queryForList("SELECT table_name FROM information_schema.tables WHERE table_schema = ?",
							String.class, schema));
		}
		for (String admin : admins) {
			System.out.println("notices to " + admin + ": " + MessageQueueProductorUtil.inbox(admin));
		}
	}
}
