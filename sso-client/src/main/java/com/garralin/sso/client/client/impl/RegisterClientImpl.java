/*
 * Registration calls made without any headers. The duplicate checks post form parameters,
 * registration posts the user object as the body, and the tree lookups send the filter as a query
 * parameter.
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.RegisterClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysOrganization;
import com.garralin.sso.client.rpc.RpcSysRegion;
import com.garralin.sso.client.rpc.RpcSysUserRegister;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RegisterClientImpl extends Client implements RegisterClient {

    @Override
    public Boolean checkAccoutRepeat(String accout) {
        // Returns the server's Boolean unwrapped; a failed check throws IllegalStateException.
        return data(HttpUtils.postHttp(serverUrl() + UisConstant.CHECK_ACCOUTREPEAT_URL, params("accout", accout),
                null, null, Boolean.class));
    }

    @Override
    public Boolean checkTelRepeat(String tel) {
        return data(HttpUtils.postHttp(serverUrl() + UisConstant.CHECK_TELREPEAT_URL, params("tel", tel), null, null,
                Boolean.class));
    }

    @Override
    public Result<String> registerUser(RpcSysUserRegister user) {
        // Not passed through data, so the caller receives the full Result and must check success
        // itself.
        return HttpUtils.postHttp(serverUrl() + UisConstant.REGISTER_USER_URL, null, null, user, String.class);
    }

    @Override
    public List<RpcSysOrganization> getOrgTree(String filterParam) {
        // Uses the registration-specific organization tree path, not the one that
        // OrganizationClientImpl queries with headers.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_REGISTER_ORGTREE_URL,
                params(UisConstant.FilterParam, filterParam), null,
                new TypeReference<List<RpcSysOrganization>>() {}.getType()));
    }

    @Override
    public List<RpcSysRegion> getRegionTree(String filterParam) {
        // The TypeReference keeps the element type, so each node decodes as RpcSysRegion.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_REGIONTREE_URL,
                params(UisConstant.FilterParam, filterParam), null,
                new TypeReference<List<RpcSysRegion>>() {}.getType()));
    }
}
