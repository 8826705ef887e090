/*
 * Queries roles by search word as a tree or list, and the users of roles named in one string.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcSysRole;
import com.garralin.sso.client.rpc.RpcSysUser;

import java.util.List;

public interface RoleClient {
    List<RpcSysRole> queryRoleTree(String searchWord);
    List<RpcSysRole> queryRoleList(String searchWord);
    List<RpcSysUser> queryRoleUsers(String roleIds);
}
