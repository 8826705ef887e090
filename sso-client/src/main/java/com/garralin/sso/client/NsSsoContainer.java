/*
 * Guards requests with an ordered set of ParamFilter instances that share one connection setup.
 * init copies this container's server URL, app id, app secret and login API into every configured
 * filter, so setFilters must run before the servlet container calls init. On each request, a path
 * that matches any excluded Ant pattern goes straight to the chain. Any other path is checked by
 * each filter in order, and the first refusal ends the request.
 */
package com.garralin.sso.client;

import cn.hutool.core.util.StrUtil;

import com.garralin.sso.client.filter.ParamFilter;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.AntPathMatcher;

/**
 * SSO过滤器容器：排除的地址(Ant格式，逗号分隔)直接放行，其余依次经过各过滤器
 */
public class NsSsoContainer extends ParamFilter implements Filter {

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    private List<String> excludeUrls;

    private ParamFilter[] filters;

    public void setExcludeUrls(String excludeUrls) {
        this.excludeUrls = StrUtil.splitTrim(excludeUrls, ',');
    }

    public void setFilters(ParamFilter... filters) {
        this.filters = filters;
    }

    @Override
    public void init(FilterConfig filterConfig) {
        for (ParamFilter filter : filters) {
            filter.setServerUrl(getServerUrl());
            filter.setAppId(getAppId());
            filter.setAppSecret(getAppSecret());
            filter.setLoginApi(getLoginApi());
        }
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        // Strips the context path so that patterns are written relative to the application;
        // context "/app" and URI "/app/user/1" give "/user/1".
        String path = request.getRequestURI().substring(request.getContextPath().length());
        if (excludeUrls.stream().noneMatch(pattern -> pathMatcher.match(pattern, path))) {
            for (ParamFilter filter : filters) {
                // A refusal returns without calling the chain, so later filters and the target
                // resource never run.
                if (!filter.isAccessAllowed(request, response)) {
                    return;
                }
            }
        }
        chain.doFilter(request, response);
    }
}
