/*
 * Wraps a token from the server with an absolute local deadline; AppLoginFilter accepts the cached
 * entry only until that moment.
 */
package com.garralin.sso.client.session;

import com.alibaba.fastjson.annotation.JSONField;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 本地会话中的accessToken，带本地过期时间（毫秒时间戳）
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SessionAccessToken extends RpcAccessToken {

    /**
     * Milliseconds since the epoch. The no-arg constructor leaves it at 0, which any current time
     * exceeds, so such an object is already expired.
     */
    private long expirationTime;

    public SessionAccessToken(String accessToken, int expiresIn, String refreshToken, SsoUser user,
            long expirationTime) {
        setAccessToken(accessToken);
        setExpiresIn(expiresIn);
        setRefreshToken(refreshToken);
        setUser(user);
        this.expirationTime = expirationTime;
    }

    /**
     * Keeps fastjson from writing the derived expired flag.
     */
    @JSONField(serialize = false)
    public boolean isExpired() {
        return System.currentTimeMillis() > expirationTime;
    }
}
