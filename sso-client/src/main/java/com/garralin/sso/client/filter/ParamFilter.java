/*
 * Base for the SSO filters, holding the shared server and app settings; subclasses override
 * isAccessAllowed, whose default lets every request through.
 */
package com.garralin.sso.client.filter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;

/**
 * SSO过滤器共用的参数：认证服务地址、应用凭证及登录接口
 */
@Data
public class ParamFilter {

    /**
     * AppLoginFilter queries tokens against this URL.
     */
    private String serverUrl;

    private String appId;

    private String appSecret;

    private String loginApi;

    /**
     * 是否放行当前请求；不放行时由过滤器自行写入响应。没有自身规则的过滤器放行
     */
    public boolean isAccessAllowed(HttpServletRequest request, HttpServletResponse response) throws IOException {
        return true;
    }
}
