/*
 * Queries organizations as a tree or as a flat list through one helper that differs only in path.
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.OrganizationClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.RpcSysOrganization;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class OrganizationClientImpl extends Client implements OrganizationClient {

    @Override
    public List<RpcSysOrganization> getOrgTree(String searchWord) {
        return query(UisConstant.QUERY_ORGTREE_URL, searchWord);
    }

    @Override
    public List<RpcSysOrganization> getOrgList(String searchWord) {
        return query(UisConstant.QUERY_ORGLIST_URL, searchWord);
    }

    private List<RpcSysOrganization> query(String path, String searchWord) {
        // The search word goes under UisConstant.FilterParam with the current headers, and the
        // TypeReference preserves the generic element type for decoding.
        return data(HttpUtils.getHttp(serverUrl() + path, params(UisConstant.FilterParam, searchWord), getHeader(),
                new TypeReference<List<RpcSysOrganization>>() {}.getType()));
    }
}
