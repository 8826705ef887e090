/*
 * Sends system-related requests to the authentication server: each method joins serverUrl() with a
 * path from UisConstant, adds the headers from getHeader() and goes through HttpUtils. The two
 * queries pass HttpUtils' Result to the inherited data(), while saveSystemConsult hands the Result
 * back unchanged.
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.SystemClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysSystemConsult;
import com.garralin.sso.client.rpc.RpcSysTenant;
import com.garralin.sso.client.rpc.RpcSystemInfoDTO;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SystemClientImpl extends Client implements SystemClient {

    @Override
    public RpcSystemInfoDTO querySystemInfoByKey(String systemKey) {
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.Query_SYSTEMINFO_URL,
                params(UisConstant.SYSTEMKEY, systemKey), getHeader(), RpcSystemInfoDTO.class));
    }

    @Override
    public List<RpcSysTenant> queryTenants(String systemId) {
        // The anonymous TypeReference keeps the List<RpcSysTenant> element type, so fastjson
        // builds RpcSysTenant objects rather than plain JSON maps.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_SYSTEMTENANTS_URL,
                params("systemId", systemId), getHeader(), new TypeReference<List<RpcSysTenant>>() {}.getType()));
    }

    @Override
    public Result<Void> saveSystemConsult(RpcSysSystemConsult consult) {
        return HttpUtils.postHttp(serverUrl() + UisConstant.SAVE_RESULT_URL, null, getHeader(), consult, Void.class);
    }
}
