/*
 * Declares the login calls a client can make: SMS code and image captcha fetches, WeChat
 * authorization, callback, status, binding and unbinding, and logout.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;

/**
 * Captcha fetches for login, SMS code or image captcha.
 */
public interface LoginClient {
    /**
     * 获取短信验证码
     */
    public RpcSmsCaptchaDTO getSmsCode(String phoneNumber, String checkUser, String captchaVerifyParam, String sceneId);

    /**
     * 获取图形验证码
     */
    public RpcImgCaptchaDTO getImgCaptcha();

    /**
     * 微信登录授权地址
     */
    public String loginByWx(String back);

    /**
     * Exchanges a code and state for an access token object, whereas wxBindCallback returns only a
     * boolean.
     */
    public RpcAccessToken wxLoginCallback(String code, String state);

    public String wxLoginStatus(String state);

    /**
     * Binding takes the state plus phone, uid and verifyCode and yields a token; unbinding needs
     * only uid and verifyCode.
     */
    public RpcAccessToken bindWxUser(String state, String phone, String uid, String verifyCode);

    public boolean wxBindCallback(String code, String token);

    /**
     * Reports success as a primitive boolean, while loginOut returns a Boolean object.
     */
    public boolean wxUnbindUser(String uid, String verifyCode);

    /**
     * 退出登录：服务端注销当前Token并清除本地会话
     */
    public Boolean loginOut();
}
