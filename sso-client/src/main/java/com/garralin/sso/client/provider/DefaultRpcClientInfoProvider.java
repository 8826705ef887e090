/*
 * Spring component that builds an RpcClientInfo on each call from injected SSO settings plus the
 * current user's token and tenant data, read through CommonLoginUserUtil. The settings are fixed
 * at injection, while the token and tenant values are read fresh on every call.
 */
package com.garralin.sso.client.provider;

import com.garralin.sso.client.entity.RpcClientInfo;
import com.garralin.sso.client.util.CommonLoginUserUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 获取RPC服务模块Client基础信息默认实现
 */
@Component
public class DefaultRpcClientInfoProvider implements RpcClientInfoProvider {

    @Value("${sso.server.url:http://127.0.0.1:8059/ns-jckj2}")
    private String serverUrl;

    @Value("${sso.app.id:YOUR_APP_ID}")
    private String appId;

    @Value("${sso.app.secret:YOUR_APP_SECRET}")
    private String appSecret;

    @Value("${sso.app.system:}")
    private String systemId;

    @Override
    public RpcClientInfo getRpcClientInfo() {
        RpcClientInfo rpcClientInfo = new RpcClientInfo();
        rpcClientInfo.setAppId(appId);
        rpcClientInfo.setAppSecret(appSecret);
        rpcClientInfo.setServerUrl(serverUrl);
        rpcClientInfo.setToken(CommonLoginUserUtil.getToken());
        rpcClientInfo.setTenantId(CommonLoginUserUtil.getTenantID());
        rpcClientInfo.setTenantKey(CommonLoginUserUtil.getTenantKey());
        rpcClientInfo.setSystemId(systemId);
        return rpcClientInfo;
    }
}
