/*
 * Single-method contract that hands callers an RpcClientInfo.
 */
package com.garralin.sso.client.provider;

import com.garralin.sso.client.entity.RpcClientInfo;

/**
 * 获取RPC服务模块Client基础信息
 */
public interface RpcClientInfoProvider {

    RpcClientInfo getRpcClientInfo();
}
