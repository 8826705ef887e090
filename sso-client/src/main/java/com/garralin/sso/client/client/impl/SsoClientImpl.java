/*
 * Obtains, refreshes, inspects and revokes OAuth2 tokens on the authentication service, and
 * forwards arbitrary requests to it. Each token grant builds its form through grant, which adds
 * the application id, secret and grant type, and also the caller's appFlag parameter when a
 * request is available. accessToken then sends the form through Oauth2Utils and unwraps the
 * Result. User info is read locally from CommonLoginUserUtil rather than fetched from the server.
 */
package com.garralin.sso.client.client.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;

import com.alibaba.fastjson.JSON;
import com.garralin.sso.client.client.SsoClient;
import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.constant.SystemConstant;
import com.garralin.sso.client.entity.RpcClientInfo;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.CommonLoginUserUtil;
import com.garralin.sso.client.util.HttpServletUtil;
import com.garralin.sso.client.util.HttpUtils;
import com.garralin.sso.client.util.Oauth2Utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class SsoClientImpl extends Client implements SsoClient {

    @Override
    public RpcAccessToken getAccessToken(String username, String password) {
        // Password grant with Oauth2Constant.UNCHECK_CAPTCHA set to "true".
        return accessToken(grant("password", Oauth2Constant.USERNAME, username, Oauth2Constant.PASSWORD, password,
                Oauth2Constant.UNCHECK_CAPTCHA, "true"));
    }

    @Override
    public RpcAccessToken getAccessToken(String username, String password, String catpcha, String sessionId) {
        // Same grant type, with the captcha value and a session id in place of the skip flag.
        return accessToken(grant("password", Oauth2Constant.USERNAME, username, Oauth2Constant.PASSWORD, password,
                Oauth2Constant.CATPCHA, catpcha, Oauth2Constant.SESSIONID, sessionId));
    }

    @Override
    public RpcAccessToken getAccessToken(String code) {
        return accessToken(grant("code", Oauth2Constant.AUTH_CODE, code));
    }

    @Override
    public RpcAccessToken getAccessTokenBySms(String tel, String smsCode, String sessionId) {
        // The SMS code travels under the same CATPCHA key that the image captcha uses.
        return accessToken(grant("sms", Oauth2Constant.TEL, tel, Oauth2Constant.CATPCHA, smsCode,
                Oauth2Constant.SESSIONID, sessionId));
    }

    @Override
    public RpcAccessToken getAccessTokenByOne(String oneProcessId, String oneToken, String oneAuthCode) {
        return accessToken(grant("one", Oauth2Constant.ONEPROCESSID, oneProcessId, Oauth2Constant.ONETOKEN, oneToken,
                Oauth2Constant.ONEAUTHCODE, oneAuthCode));
    }

    @Override
    public RpcAccessToken getAccessTokenByCa(String caUserCert, String caOauthName) {
        return accessToken(grant("ca", Oauth2Constant.CAUSERCERT, caUserCert, Oauth2Constant.CAOAUTHNAME,
                caOauthName));
    }

    @Override
    public RpcAccessToken refreshToken(String refreshToken) {
        // grantType is null, so the map holds GRANT_TYPE with a null value, and the request goes
        // through Oauth2Utils.refreshToken instead of getAccessToken.
        Map<String, String> params = grant(null, Oauth2Constant.REFRESH_TOKEN, refreshToken);
        return data(Oauth2Utils.refreshToken(serverUrl(), params));
    }

    @Override
    public RpcAccessToken queryAccessToken(String accessToken) {
        return data(Oauth2Utils.queryAccessToken(serverUrl(), accessToken));
    }

    @Override
    public RpcAccessToken revokeAccessToken(String accessToken) {
        return data(Oauth2Utils.revokeAccessToken(serverUrl(), accessToken));
    }

    @Override
    public SsoUser getUserInfo() {
        // Makes no remote call; the user comes from CommonLoginUserUtil.
        return CommonLoginUserUtil.getUser();
    }

    @Override
    public String getAccessCode(String accessToken) {
        return data(Oauth2Utils.getAccessCode(serverUrl(), accessToken));
    }

    @Override
    public Object forwardJckj(HttpServletRequest request, Map<String, String> params, Map<String, Object> body) {
        // The path is taken relative to the context, the forward prefix is removed, and the prefix
        // is then added back on the server URL. With context "/app" and URI "/app" + prefix +
        // "/a/b", the request goes to serverUrl + prefix + "/a/b".
        String path = StrUtil.removePrefix(request.getRequestURI().substring(request.getContextPath().length()),
                SystemConstant.FORWARD_JCJK_URL);
        // Query parameters are copied into a new map of the type urlWithForm accepts; a null map
        // adds no query string.
        String url = HttpUtil.urlWithForm(serverUrl() + SystemConstant.FORWARD_JCJK_URL + path,
                params == null ? null : new HashMap<>(params), StandardCharsets.UTF_8, false);
        // Keeps the original HTTP method; a method name outside hutool's Method enum makes valueOf
        // throw before the try block.
        HttpRequest forward = HttpUtils.withHeaders(HttpRequest.of(url).method(Method.valueOf(request.getMethod())),
                getHeader());
        if (body != null) {
            // A non-null body is sent as JSON; otherwise no body is set.
            forward.body(JSON.toJSONString(body), "application/json");
        }
        try (HttpResponse response = forward.execute()) {
            // The body is parsed the same way whatever the status; connection or parse failures
            // return an error Result instead of throwing.
            return JSON.parse(response.body());
        } catch (Exception e) {
            return Result.createError("认证服务调用失败: " + e.getMessage());
        }
    }

    /**
     * 应用凭证、授权方式及其参数；请求带appFlag时一并传递
     */
    private Map<String, String> grant(String grantType, String... nameValues) {
        RpcClientInfo rpcClientInfo = provider.getRpcClientInfo();
        // The name/value pairs go in first and the fixed credentials after, so a pair that uses
        // the APP_ID, APP_SECRET or GRANT_TYPE name is overwritten.
        Map<String, String> params = params(nameValues);
        params.put(Oauth2Constant.APP_ID, rpcClientInfo.getAppId());
        params.put(Oauth2Constant.APP_SECRET, rpcClientInfo.getAppSecret());
        params.put(Oauth2Constant.GRANT_TYPE, grantType);
        HttpServletRequest request = HttpServletUtil.getRequest();
        // Skipped when no current request is available; inside a request, a missing appFlag
        // parameter is stored as a null value.
        if (request != null) {
            params.put(Oauth2Constant.APP_FLAG, request.getParameter(Oauth2Constant.APP_FLAG));
        }
        return params;
    }

    private RpcAccessToken accessToken(Map<String, String> params) {
        return data(Oauth2Utils.getAccessToken(serverUrl(), params));
    }
}
