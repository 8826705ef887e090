/*
 * Wraps the authorization server's OAuth2 endpoints. Each method appends a path constant from
 * Oauth2Constant to the server address and hands the request to HttpUtils, which decodes the reply
 * into a Result of RpcAccessToken or String. Calls that carry only a token build their parameters
 * through tokenParam.
 */
package com.garralin.sso.client.util;

import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth2接口调用，第一个参数为认证服务地址
 */
public class Oauth2Utils {

    /**
     * 按授权方式(grantType)获取accessToken，参数含appId、appSecret
     */
    public static Result<RpcAccessToken> getAccessToken(String serverUrl, Map<String, String> params) {
        // The caller's map is posted as given, so grantType, appId, appSecret and any
        // grant-specific fields must already be in it.
        return HttpUtils.postHttp(serverUrl + Oauth2Constant.ACCESS_TOKEN_URL, params, null, null,
                RpcAccessToken.class);
    }

    public static Result<RpcAccessToken> refreshToken(String serverUrl, Map<String, String> params) {
        // Unlike getAccessToken, this uses GET, so the refresh parameters travel in the query.
        return HttpUtils.getHttp(serverUrl + Oauth2Constant.REFRESH_TOKEN_URL, params, null, RpcAccessToken.class);
    }

    public static Result<RpcAccessToken> queryAccessToken(String serverUrl, String accessToken) {
        return HttpUtils.getHttp(serverUrl + Oauth2Constant.QUERY_TOKEN_CONTENT, tokenParam(accessToken), null,
                RpcAccessToken.class);
    }

    public static Result<RpcAccessToken> revokeAccessToken(String serverUrl, String accessToken) {
        return HttpUtils.postHttp(serverUrl + Oauth2Constant.REVOKE_ACCESS_TOKEN, tokenParam(accessToken), null,
                null, RpcAccessToken.class);
    }

    /**
     * The reply body is decoded as a plain String, not as RpcAccessToken.
     */
    public static Result<String> getAccessCode(String serverUrl, String accessToken) {
        return HttpUtils.getHttp(serverUrl + Oauth2Constant.QUERY_ACCESS_CODE, tokenParam(accessToken), null,
                String.class);
    }

    /**
     * Builds a new single-entry map on each call, so no two requests share parameter state.
     */
    private static Map<String, String> tokenParam(String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put(Oauth2Constant.TOKEN, accessToken);
        return params;
    }
}
