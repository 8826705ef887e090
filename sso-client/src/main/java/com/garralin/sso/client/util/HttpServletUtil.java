/*
 * Reads the request and response that Spring's RequestContextHolder has bound to the current
 * thread.
 */
package com.garralin.sso.client.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前线程的请求与响应，不在请求中时为null
 */
public class HttpServletUtil {

    public static HttpServletRequest getRequest() {
        ServletRequestAttributes attributes = getAttributes();
        return attributes == null ? null : attributes.getRequest();
    }

    public static HttpServletResponse getResponse() {
        ServletRequestAttributes attributes = getAttributes();
        return attributes == null ? null : attributes.getResponse();
    }

    private static ServletRequestAttributes getAttributes() {
        // Null when no attributes are bound, for example on a thread outside a request; other
        // RequestAttributes implementations would fail this cast.
        return (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
    }
}
