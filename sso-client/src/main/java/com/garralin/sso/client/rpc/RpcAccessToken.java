/*
 * Token reply from the server; SessionAccessToken extends it with a local expiry.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 访问令牌：accessToken、有效期（秒）、刷新令牌及登录用户
 */
@Data
public class RpcAccessToken {

    private String accessToken;

    private int expiresIn;

    private String refreshToken;

    private SsoUser user;
}
