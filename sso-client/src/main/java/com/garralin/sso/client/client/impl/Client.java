/*
 * Base class for the remote clients. It resolves the server URL and request headers from
 * RpcClientInfoProvider on every call, unwraps Result envelopes, and builds form parameter maps.
 */
package com.garralin.sso.client.client.impl;

import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.entity.RpcClientInfo;
import com.garralin.sso.client.provider.RpcClientInfoProvider;
import com.garralin.sso.client.rpc.Result;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 各Client实现的基类：认证服务地址与请求头
 */
public abstract class Client {

    @Autowired
    protected RpcClientInfoProvider provider;

    /**
     * 当前Token、租户ID、租户Key、应用ID及系统ID，名称与 CommonLoginUserUtil 读取的一致
     */
    protected Map<String, String> getHeader() {
        // The provider is asked on every call, so the headers reflect whatever it returns at that
        // moment.
        RpcClientInfo rpcClientInfo = provider.getRpcClientInfo();
        Map<String, String> header = new HashMap<>();
        header.put(Oauth2Constant.TOKEN, rpcClientInfo.getToken());
        header.put("tenantId", rpcClientInfo.getTenantId());
        header.put("tenantKey", rpcClientInfo.getTenantKey());
        header.put(Oauth2Constant.APP_ID, rpcClientInfo.getAppId());
        header.put("systemId", rpcClientInfo.getSystemId());
        return header;
    }

    protected String serverUrl() {
        return provider.getRpcClientInfo().getServerUrl();
    }

    /**
     * 成功时返回data，失败时以服务端消息抛出异常
     */
    protected <T> T data(Result<T> result) {
        // A failed result surfaces as IllegalStateException carrying the server message; a
        // successful one may still carry null data.
        if (!result.isSuccess()) {
            throw new IllegalStateException(result.getMessage());
        }
        return result.getData();
    }

    protected static Map<String, String> params(String... nameValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments are name/value pairs: params("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws ArrayIndexOutOfBoundsException at the last name, and a repeated name keeps
        // its last value.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        return params;
    }
}
