package com.lc.ibps.saas.api;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SaaS server's tenant schema records, in memory and in the order first saved.
 * Records go in and out as copies, as over the wire.
 */
public class LocalSaasTenantSchemaService implements ISaasTenantSchemaService {
	private final Map<String, SaasTenantSchemaPo> records = new LinkedHashMap<>();

	@Override
	public synchronized APIResult<SaasTenantSchemaPo> get(String id) {
		SaasTenantSchemaPo po = records.get(id);
		return po == null ? APIResult.failure(String.format("No tenant schema '%s'", id))
				: APIResult.success(BeanUtils.copyProperties(SaasTenantSchemaPo.class, po));
	}

	@Override
	public synchronized APIResult<Void> save(SaasTenantSchemaPo po) {
		records.put(po.getId(), BeanUtils.copyProperties(SaasTenantSchemaPo.class, po));
		return APIResult.success(null);
	}

	@Override
	public synchronized APIResult<Void> delete(String[] ids) {
		for (String id : ids) {
			records.remove(id);
		}
		return APIResult.success(null);
	}

	@Override
	public synchronized APIResult<Integer> countByProvidrAndDsAlias(String providerId, String alias) {
		int count = 0;
		for (SaasTenantSchemaPo po : records.values()) {
			if (alias.equals(po.getDsAlias()) && (providerId == null || providerId.equals(po.getProviderId()))) {
				count++;
			}
		}
		return APIResult.success(count);
	}

	/** The records of a tenant, oldest first. */
	synchronized List<SaasTenantSchemaPo> findByTenantId(String tenantId) {
		List<SaasTenantSchemaPo> result = new ArrayList<>();
		for (SaasTenantSchemaPo po : records.values()) {
			if (tenantId.equals(po.getTenantId())) {
				result.add(BeanUtils.copyProperties(SaasTenantSchemaPo.class, po));
			}
		}
		return result;
	}
}
