package com.lc.ibps.saas.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantSchemaPo;

/**
 * Stand-in for the SaaS server's tenant schema API.
 */
public interface ISaasTenantSchemaService {

	APIResult<SaasTenantSchemaPo> get(String id);

	APIResult<Void> save(SaasTenantSchemaPo po);

	APIResult<Void> delete(String[] ids);

	APIResult<Integer> countByProvidrAndDsAlias(String providerId, String alias);
}
