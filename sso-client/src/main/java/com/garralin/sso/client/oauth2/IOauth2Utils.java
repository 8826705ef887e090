/*
 * Declares the token calls a client makes to the OAuth2 server. A token can be obtained from a
 * user name and password, an authorization code, an SMS code, a one-time ticket or a certificate
 * with a signature. An issued token can then be refreshed, queried or revoked, and every call
 * returns its token wrapped in a Result.
 */
package com.garralin.sso.client.oauth2;

import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;

public interface IOauth2Utils {

    Result<RpcAccessToken> getAccessToken(String clientId, String clientSecret, String userName, String password, String scope);

    /**
     * Extends the user name and password variant with a tenant id and an access way.
     */
    Result<RpcAccessToken> getAccessToken(String clientId, String clientSecret, String userName, String password, String tenantId, String scope, String accessWay); 

    Result<RpcAccessToken> getAccessTokenByCode(String clientId, String clientSecret, String code, String accessWay);

    Result<RpcAccessToken> getAccessTokenBySms(String clientId, String clientSecret, String mobile, String smsKey, String smsCode, String scope);

    Result<RpcAccessToken> getAccessTokenByOne(String clientId, String clientSecret, String ticket, String oneKey, String scope, String accessWay);

    Result<RpcAccessToken> getAccessTokenByCa(String clientId, String clientSecret, String certificate, String signature, String scope);

    Result<RpcAccessToken> refreshToken(String clientId, String clientSecret, String refreshToken);

    Result<RpcAccessToken> queryAccessToken(String token, String clientId);

    Result<RpcAccessToken> revokeAccessToken(String token, String clientId);

}
