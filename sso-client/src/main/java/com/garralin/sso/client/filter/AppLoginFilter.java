/*
 * Accepts a request when its token, found by CommonLoginUserUtil, matches an unexpired session
 * entry, or else when the server's token query confirms it; the returned token is then stored
 * through SessionUtils. Any other request gets a JSON need-login reply and is stopped.
 */
package com.garralin.sso.client.filter;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.session.SessionAccessToken;
import com.garralin.sso.client.util.CommonLoginUserUtil;
import com.garralin.sso.client.util.Oauth2Utils;
import com.garralin.sso.client.util.SessionUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录校验：本地会话未过期，或认证服务确认token有效时放行，否则返回需登录
 */
public class AppLoginFilter extends ParamFilter {

    @Override
    public boolean isAccessAllowed(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // 清除线程中上一个请求可能留下的会话
        SessionUtils.setAccessToken(request, null);
        String accessToken = CommonLoginUserUtil.getToken();
        if (StrUtil.isNotBlank(accessToken)) {
            SessionAccessToken sessionAccessToken = SessionUtils.getAccessToken(request, accessToken);
            // An expired cached entry is not rejected outright; it falls through to the server
            // check below.
            if (sessionAccessToken != null && !sessionAccessToken.isExpired()) {
                return true;
            }
            Result<RpcAccessToken> result = Oauth2Utils.queryAccessToken(getServerUrl(), accessToken);
            // isSuccess checks only the code, so a code-200 reply with no data or with a blank
            // token is still refused.
            if (result.isSuccess() && result.getData() != null
                    && StrUtil.isNotBlank(result.getData().getAccessToken())) {
                SessionUtils.setAccessToken(request, result.getData());
                return true;
            }
            SessionUtils.setAccessToken(request, null);
        }
        // Reached both when no token was found and when the server refused the token.
        responseNeedLogin(response);
        return false;
    }

    private void responseNeedLogin(HttpServletResponse response) throws IOException {
        // The need-login signal is carried in the body (code 2100, status NEEDLOGIN) while the
        // HTTP status stays 200, so clients must read the JSON.
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Cache-Control", "no-cache, must-revalidate");
        JSONObject baseResponse = new JSONObject();
        baseResponse.put("code", 2100);
        baseResponse.put("status", "NEEDLOGIN");
        baseResponse.put("message", "无效token或token已过期");
        baseResponse.put("loginApi", getLoginApi());
        response.getOutputStream().write(JSON.toJSONString(baseResponse).getBytes(StandardCharsets.UTF_8));
    }
}
