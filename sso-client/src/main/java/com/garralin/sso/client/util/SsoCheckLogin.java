/*
 * Builds the SSO server's logout URL for a client and invalidates the local session.
 */
package com.garralin.sso.client.util;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * @description: sso客户端校验登录
 */
public class SsoCheckLogin {

    private String serverUrl;

    // 构造方法
    public SsoCheckLogin(String serverUrl) {
        this.serverUrl = serverUrl;
    }
    
    
    // sso客户端登出功能
    public String userLogut(String redirectUri, HttpServletRequest request) {

        // Returned as null when building the URL throws, for example on a null redirectUri,
        // because the catch below drops the exception and the session is then left alone.
        String logoutUrl = null;
        try {
            // 构建登出地址
            String logoutEndpoint = "/logout";

            // 构建完整的登出地址
            logoutUrl = serverUrl + logoutEndpoint + "?" + 
                    "redirectUri" + "=" + URLEncoder.encode(redirectUri, "utf-8");

            // 无效化会话
            SessionUtils.invalidate(request);

        } catch (Exception e) {
        }
        return logoutUrl;
    }
}
