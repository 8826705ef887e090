/*
 * Shared string constants: the key names for the TGC, verification code, token, user id and login
 * name, the session keys for a captcha's text and image, and the Redis key strings for SSO tokens
 * and for online-user and session monitoring.
 */
package com.garralin.sso.server.constant;

public class AppConstant {

    /**
     *  TGC
     */
    public static final  String TGC = "TGC";
    /**
     * The value is verifyCode, not the constant's name, so searching for this key by its literal
     * text needs the value.
     */
    public static final  String Verify_Code = "verifyCode";
    public static final  String TOKEN = "token";
    public static final  String USERID = "userid";
    public static final  String LOGINNAME = "loginName";

    /**
     *  验证码缓存session中的key
     */
    public static final String CAPTCHA_SESSION_TEXT = "_captchaText";

    /**
     * 验证码缓存session中的key
     */
    public static final String CAPTCHA_SESSION_IMAGE = "_verification_session_key";

    /**
     *  用户  token键值
     */
    public static final  String REDIS_TOKEN_PREFIX = "SSO_";

    /**
     * 用户  在线用户统计
     */
    public static final  String REDIS_TOKEN_USERONLINE = "UserMonitor:OnLineUser:";
    /**
     * 用户  在线用户session统计
     */
    public static final  String REDIS_TOKEN_USERSESSION = "UserMonitor:Session:";
}
