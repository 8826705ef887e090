package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;

/**
 * Captcha fetches for login, SMS code or image captcha.
 */
public interface LoginClient {
    /**
     * 获取短信验证码
     */
    public RpcSmsCaptchaDTO getSmsCode();

    /**
     * 获取图形验证码
     */
    public RpcImgCaptchaDTO getImgCaptcha();
}
