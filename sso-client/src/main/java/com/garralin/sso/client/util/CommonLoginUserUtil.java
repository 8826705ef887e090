/*
 * Static helpers resolve login data from the thread's current request through HttpServletUtil. The
 * token comes from parameters, a header or a cookie, and tenant values come from headers or
 * parameters. The user comes from the session or, failing that, from a server token query that
 * uses the static serverUrl set when Spring creates the bean.
 */
package com.garralin.sso.client.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.garralin.sso.client.filter.ParamFilter;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 从当前请求中获取登录用户、Token及租户信息
 **/
@Component
public class CommonLoginUserUtil extends ParamFilter {

    private static String serverUrl;

    /**
     * Spring calls this setter on the bean and the setter writes the static field, so the static
     * methods see the injected value; the default is an empty string.
     */
    @Value("${sso.server.url:}")
    public void setAddress(String url) {
        CommonLoginUserUtil.serverUrl = url;
    }

    /**
     * 从请求数据中获取Token
     */
    public static String getToken() {
        // 依次从请求参数、请求头和Cookie中获取Token
        HttpServletRequest request = HttpServletUtil.getRequest();
        // No current request gives an empty string, whereas a request without any token gives
        // null; StrUtil treats both as blank.
        if (request==null){
            return "";
        }
        // The token parameter wins: ?token=a with the header access_token=b returns a.
        String parameterToken = request.getParameter("token");
        if (StrUtil.isNotBlank(parameterToken)) {
            return parameterToken;
        }
        parameterToken = request.getParameter("access_token");
        if (StrUtil.isNotBlank(parameterToken)) {
            return parameterToken;
        }
        String header = request.getHeader("access_token");
        if (StrUtil.isNotBlank(header)) {
            return header;
        }
        //session存储的从cookie中取
        String ns_design_token = CookieUtils.getCookie(request, "ns-design-token");
        if (StrUtil.isNotBlank(ns_design_token)) {
            return ns_design_token;
        }

        return null;
    }

    /**
     * 获取TenantKey
     */
    public static String getTenantKey() {
        HttpServletRequest request = HttpServletUtil.getRequest();
        if (request==null){
            return null;
        }
        // 根据 http 请求对象获取客户端传来的 Header 请求参数
        String tenantKey = request.getHeader("tenantKey");
        // The header wins: when the header and the parameter are both set, the header value is
        // returned.
        if (StrUtil.isNotBlank(tenantKey)) {
            return tenantKey;
        }
        // 根据 http 请求对象获取客户端传来的请求参数
        tenantKey = request.getParameter("tenantKey");
        if (StrUtil.isNotBlank(tenantKey)) {
            return tenantKey;
        }
        return null;
    }

    /**
     * 获取TenantID
     */
    public static String getTenantID() {
        HttpServletRequest request = HttpServletUtil.getRequest();
        if (request==null){
            return null;
        }
        // 根据 http 请求对象获取客户端传来的 Header 请求参数
        String tenantId = request.getHeader("tenantId");
        // Unlike getTenantKey, this method has no parameter fallback.
        if (StrUtil.isNotBlank(tenantId)) {
            return tenantId;
        }
        return null;
    }

    /**
     * 获取登录用户对象
     */
    public static SsoUser getUser() {
        return getUser(getToken());
    }

    /**
     * 获取userID
     * 如果请求带有指定参数userId 优先取用
     */
    public static String getQueryUserId() {
        HttpServletRequest request = HttpServletUtil.getRequest();
        // A userId parameter overrides the logged-in user; with neither, getUserId yields an empty
        // string.
        String userId = request == null ? null : request.getParameter("userId");
        if (StrUtil.isNotBlank(userId)) {
            return userId;
        }
        return getUserId();
    }

    public static SsoUser getUser(String accessToken) {
        //优先尝试从session中获取
        HttpServletRequest request = HttpServletUtil.getRequest();
        // The session is tried before the blank-token check, so SessionUtils may receive a null
        // request or a null token.
        SsoUser sessionUser = SessionUtils.getUser(request, accessToken);
        if (ObjectUtil.isNotNull(sessionUser)) {
            return sessionUser;
        }
        // With one argument, isAllNotEmpty is false for null or empty, so no server call goes out
        // without a token.
        if (!StrUtil.isAllNotEmpty(accessToken)) {
            return null;
        }
        // 向服务端查询Token获取用户对象
        Result<RpcAccessToken> accessTokenResult = Oauth2Utils.queryAccessToken(serverUrl, accessToken);
        if (accessTokenResult.isSuccess()) {
            if (ObjectUtil.isNotNull(accessTokenResult.getData())) {
                return accessTokenResult.getData().getUser();
            } else {
                return null;
            }

        } else {
            return null;
        }


    }

    /**
     * 获取登录用户ID
     */
    public static String getUserId() {
        SsoUser ssoUser = getUser();
        // Returns an empty string, never null, when no user is found.
        return ssoUser != null ? ssoUser.getUserid() : "";
    }
}
