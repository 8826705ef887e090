/*
 * Carries a client's server URL, app credentials, token, and tenant and system identifiers; Lombok
 * generates the accessors.
 */
package com.garralin.sso.client.entity;

import lombok.Data;

/**
 * RPC服务模块Client基础信息：认证服务地址、应用凭证、当前Token及租户
 */
@Data
public class RpcClientInfo {

    private String serverUrl;

    private String appId;

    private String appSecret;

    private String token;

    private String tenantId;

    private String tenantKey;

    private String systemId;
}
