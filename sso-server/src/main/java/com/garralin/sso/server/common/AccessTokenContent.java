/*
 * Lombok @Data generates the accessors, and the Redis manager stores this object as JSON.
 */
package com.garralin.sso.server.common;

import com.garralin.sso.client.rpc.SsoUser;

import lombok.Data;

/**
 * 访问令牌内容：授权信息、登录用户、应用ID及令牌
 */
@Data
public class AccessTokenContent {

    private CodeContent codeContent;

    private SsoUser user;

    private String appId;

    private String token;
}
