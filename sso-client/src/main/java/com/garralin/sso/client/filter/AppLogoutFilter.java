/*
 * Lets requests without a logoutRequest parameter pass. When the parameter is present, the filter
 * invalidates the session for that token and ends the request itself.
 */
package com.garralin.sso.client.filter;

import cn.hutool.core.util.StrUtil;

import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.util.SessionUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理认证服务的注销通知：清除该accessToken的本地会话
 */
public class AppLogoutFilter extends ParamFilter {

    @Override
    public boolean isAccessAllowed(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String accessToken = request.getParameter(Oauth2Constant.LOGOUT_PARAMETER_NAME);
        if (StrUtil.isBlank(accessToken)) {
            return true;
        }
        SessionUtils.invalidate(request, accessToken);
        // Answers 200 with an empty body; returning false means the request is not let through.
        response.setStatus(HttpServletResponse.SC_OK);
        return false;
    }
}
