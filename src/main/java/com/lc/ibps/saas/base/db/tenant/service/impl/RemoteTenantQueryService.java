/*
 * Answers tenant queries by calling the remote SaaS tenant and tenant schema services, checking
 * each APIResult for success, and turning tenant entities into plain maps through a JSON round
 * trip.
 */
package com.lc.ibps.saas.base.db.tenant.service.impl;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.tenant.service.ITenantQueryService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.saas.api.ISaasTenantSchemaService;
import com.lc.ibps.saas.api.ISaasTenantService;
import com.lc.ibps.saas.persistence.entity.SaasTenantPo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 远程租户查询服务
 */
@Repository("remoteTenantQueryService")
public class RemoteTenantQueryService implements ITenantQueryService {

    @Autowired
    private ISaasTenantService saasTenantService;
    @Autowired
    private ISaasTenantSchemaService saasTenantSchemaService;

    @Override
    public Map<String, Object> get(String id) {
        APIResult<SaasTenantPo> result = saasTenantService.get(id);
        // hutool Assert.isTrue throws IllegalArgumentException with the result's cause as the
        // message when the remote call failed.
        Assert.isTrue(result.isSuccess(), result.getCause());

        // Serializing and then parsing converts the entity into a Map keyed by its JSON property
        // names.
        return JacksonUtil.toMap(JacksonUtil.toJsonString(result.getData()));
    }

	@Override
	public List<Map> findAllPassed() {
		APIResult<List<SaasTenantPo>> result = saasTenantService.findAllPassed();
		Assert.isTrue(result.isSuccess(), result.getCause());

		List<SaasTenantPo> pos = result.getData();

		// The same round trip for a list gives one raw Map per tenant, in the order the service
		// returned them.
		return JacksonUtil.getDTOList(JacksonUtil.toJsonString(pos), Map.class);
	}

    @Override
    public int countByProvidrAndDsAlias(String providerId, String alias) {
    	APIResult<Integer> result = saasTenantSchemaService.countByProvidrAndDsAlias(providerId, alias);
    	Assert.isTrue(result.isSuccess(), result.getCause());
    	
		// The remote Integer is unboxed to the int this method returns.
		return result.getData();
	}
}
