package com.lc.ibps.base.db.tenant.service;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's tenant query API.
 */
@SuppressWarnings("rawtypes")
public interface ITenantQueryService {

	Map<String, Object> get(String id);

	List<Map> findAllPassed();

	int countByProvidrAndDsAlias(String providerId, String alias);
}
