package com.lc.ibps.saas.api;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SaaS server's tenants, in memory; a tenant is given with its schema records.
 */
public class LocalSaasTenantService implements ISaasTenantService {
	private final Map<String, SaasTenantPo> tenants = new ConcurrentHashMap<>();
	private final LocalSaasTenantSchemaService schemaService;

	public LocalSaasTenantService(LocalSaasTenantSchemaService schemaService) {
		this.schemaService = schemaService;
	}

	public void save(SaasTenantPo po) {
		tenants.put(po.getId(), BeanUtils.copyProperties(SaasTenantPo.class, po));
	}

	/** An unknown tenant is a success without data. */
	@Override
	public APIResult<SaasTenantPo> get(String id) {
		SaasTenantPo po = tenants.get(id);
		return APIResult.success(po == null ? null : withSchemas(po));
	}

	@Override
	public APIResult<List<SaasTenantPo>> findAllPassed() {
		List<SaasTenantPo> result = new ArrayList<>();
		for (SaasTenantPo po : tenants.values()) {
			if (po.isPassed()) {
				result.add(withSchemas(po));
			}
		}
		return APIResult.success(result);
	}

	private SaasTenantPo withSchemas(SaasTenantPo po) {
		SaasTenantPo copy = BeanUtils.copyProperties(SaasTenantPo.class, po);
		copy.setSchemas(schemaService.findByTenantId(po.getId()));
		return copy;
	}
}
