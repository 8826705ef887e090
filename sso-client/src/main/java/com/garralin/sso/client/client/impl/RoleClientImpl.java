/*
 * Role lookups against the authentication service with the current headers: roles as a tree or
 * list through one helper, and the users of the given roles.
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.RoleClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.RpcSysRole;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RoleClientImpl extends Client implements RoleClient {

    @Override
    public List<RpcSysRole> queryRoleTree(String searchWord) {
        return queryRoles(UisConstant.QUERY_ROLETREE_URL, searchWord);
    }

    @Override
    public List<RpcSysRole> queryRoleList(String searchWord) {
        return queryRoles(UisConstant.QUERY_ROLELIST_URL, searchWord);
    }

    @Override
    public List<RpcSysUser> queryRoleUsers(String roleIds) {
        // roleIds is sent as a single string value under UisConstant.RoleId and is not split here.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_ROLEUSER_URL,
                params(UisConstant.RoleId, roleIds), getHeader(), new TypeReference<List<RpcSysUser>>() {}.getType()));
    }

    private List<RpcSysRole> queryRoles(String path, String searchWord) {
        // Tree and list differ only in path; both filter by the search word under
        // UisConstant.FilterParam.
        return data(HttpUtils.getHttp(serverUrl() + path, params(UisConstant.FilterParam, searchWord), getHeader(),
                new TypeReference<List<RpcSysRole>>() {}.getType()));
    }
}
