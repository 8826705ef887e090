/*
 * Looks up system details by key, lists the tenants of a system, and stores a consultation request
 * on the authentication service.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysSystemConsult;
import com.garralin.sso.client.rpc.RpcSysTenant;
import com.garralin.sso.client.rpc.RpcSystemInfoDTO;

import java.util.List;

/**
 * 系统信息、租户及系统咨询
 */
public interface SystemClient {

    RpcSystemInfoDTO querySystemInfoByKey(String systemKey);

    List<RpcSysTenant> queryTenants(String systemId);

    Result<Void> saveSystemConsult(RpcSysSystemConsult consult);
}
