/*
 * Login-related remote calls: SMS and image captchas, WeChat login, binding and unbinding, and
 * logout. Most calls send no headers, while unbinding and logout send the current ones. Calls
 * wrapped in data throw on a failed result, while the boolean ones return the success flag
 * instead.
 */
package com.garralin.sso.client.client.impl;

import com.garralin.sso.client.client.LoginClient;
import com.garralin.sso.client.constant.LoginConstant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;
import com.garralin.sso.client.util.CommonLoginUserUtil;
import com.garralin.sso.client.util.HttpServletUtil;
import com.garralin.sso.client.util.HttpUtils;
import com.garralin.sso.client.util.LoginUtils;
import com.garralin.sso.client.util.SessionUtils;

import org.springframework.stereotype.Component;

@Component
public class LoginClientImpl extends Client implements LoginClient {

    @Override
    public RpcSmsCaptchaDTO getSmsCode(String phoneNumber, String checkUser, String captchaVerifyParam,
            String sceneId) {
        // Captcha requests go through LoginUtils with the server URL rather than through HttpUtils
        // directly.
        return data(LoginUtils.getSmsCaptcha(serverUrl(), phoneNumber, checkUser, captchaVerifyParam, sceneId));
    }

    @Override
    public RpcImgCaptchaDTO getImgCaptcha() {
        return data(LoginUtils.getImgCaptcha(serverUrl()));
    }

    @Override
    public String loginByWx(String back) {
        return data(HttpUtils.getHttp(serverUrl() + LoginConstant.WECHAT_LOGIN_URL, params("back", back), null,
                String.class));
    }

    @Override
    public RpcAccessToken wxLoginCallback(String code, String state) {
        // code and state are forwarded unchanged as query parameters, with no headers.
        return data(HttpUtils.getHttp(serverUrl() + LoginConstant.WECHAT_LOGIN_CALL_URL,
                params("code", code, "state", state), null, RpcAccessToken.class));
    }

    @Override
    public String wxLoginStatus(String state) {
        return data(HttpUtils.getHttp(serverUrl() + LoginConstant.WECHAT_LOGIN_STATUS_URL, params("state", state),
                null, String.class));
    }

    @Override
    public RpcAccessToken bindWxUser(String state, String phone, String uid, String verifyCode) {
        // Sent as a POST form with no headers; a failed bind throws with the server message.
        return data(HttpUtils.postHttp(serverUrl() + LoginConstant.WECHAT_BIND_USER_URL,
                params("state", state, "phone", phone, "uid", uid, "verifyCode", verifyCode), null, null,
                RpcAccessToken.class));
    }

    @Override
    public boolean wxBindCallback(String code, String token) {
        // A failure returns false rather than throwing.
        return HttpUtils.getHttp(serverUrl() + LoginConstant.WECHAT_BIND_CALL_URL,
                params("code", code, "token", token), null, Void.class).isSuccess();
    }

    @Override
    public boolean wxUnbindUser(String uid, String verifyCode) {
        return HttpUtils.postHttp(serverUrl() + LoginConstant.WECHAT_UNBIND_USER_URL,
                params("uid", uid, "verifyCode", verifyCode), getHeader(), null, Void.class).isSuccess();
    }

    @Override
    public Boolean loginOut() {
        // The token is read before the remote call so that it can be handed to
        // SessionUtils.invalidate afterwards.
        String token = CommonLoginUserUtil.getToken();
        Result<Void> result = HttpUtils.postHttp(serverUrl() + LoginConstant.LOGINGOUT_URL, null, getHeader(), null,
                Void.class);
        // Runs whatever the remote result, so a failed remote logout still invalidates the local
        // session; an exception from postHttp would skip it.
        SessionUtils.invalidate(HttpServletUtil.getRequest(), token);
        return result.isSuccess();
    }
}
