package com.lc.ibps.saas.api;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;

/**
 * Stand-in for the SaaS server's tenant API.
 */
public interface ISaasTenantService {

	APIResult<SaasTenantPo> get(String id);

	APIResult<List<SaasTenantPo>> findAllPassed();
}
