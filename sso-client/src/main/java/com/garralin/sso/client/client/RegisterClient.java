/*
 * Self-registration calls: account and phone duplicate checks, submitting a registration, and
 * fetching the organization and region trees that registration uses.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysOrganization;
import com.garralin.sso.client.rpc.RpcSysRegion;
import com.garralin.sso.client.rpc.RpcSysUserRegister;

import java.util.List;

/**
 * 用户注册
 */
public interface RegisterClient {

    Boolean checkAccoutRepeat(String accout);

    Boolean checkTelRepeat(String tel);

    Result<String> registerUser(RpcSysUserRegister user);

    List<RpcSysOrganization> getOrgTree(String filterParam);

    List<RpcSysRegion> getRegionTree(String filterParam);
}
