/*
 * Declares the token operations a client runs against an authorization server: getting an access
 * token from several kinds of credentials, then refreshing, querying or revoking one. Each call is
 * given the server base URL and returns a Result wrapping an RpcAccessToken.
 */
package com.garralin.sso.client.service;

import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;

public interface IOauth2Utils {
    Result<RpcAccessToken> getAccessToken(String serverUrl, String clientId, String clientSecret, String username, String password);

    /**
     * Overload that adds a tenant key and a captcha to the username and password arguments.
     */
    Result<RpcAccessToken> getAccessToken(String serverUrl, String clientId, String clientSecret, String username, String password, String tenantKey, String captcha);

    Result<RpcAccessToken> getAccessTokenByCode(String serverUrl, String clientId, String clientSecret, String wechatCode);

    Result<RpcAccessToken> getAccessTokenBySms(String serverUrl, String clientId, String clientSecret, String username, String password, String tenantKey);

    Result<RpcAccessToken> getAccessTokenByOne(String serverUrl, String clientId, String clientSecret, String token, String tenantKey, String userId);

    Result<RpcAccessToken> getAccessTokenByCa(String serverUrl, String clientId, String clientSecret, String cert, String certPwd);

    /**
     * Takes no client secret, unlike every token-getting method above.
     */
    Result<RpcAccessToken> refreshToken(String serverUrl, String clientId, String refreshToken);

    Result<RpcAccessToken> queryAccessToken(String serverUrl, String token);

    Result<RpcAccessToken> revokeAccessToken(String serverUrl, String token);
}
