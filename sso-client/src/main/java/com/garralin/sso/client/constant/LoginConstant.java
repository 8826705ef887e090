/*
 * Collects the relative URL paths for the SMS code, captcha image, logout and WeChat login,
 * binding, status and unbinding endpoints as string constants; the class holds no other state.
 */
package com.garralin.sso.client.constant;

/**
 * Every path here begins with a slash and names no host or scheme, so a base server URL is needed
 * to reach it.
 */
public class LoginConstant {
	
	/**
	 * 手机号获取验证码地址
	 */
	public static final String GET_SMSCODE_URL  = "/phoneLogin/getSmsCode";
	
	/**
	 * 获取验证码图片url
	 */
	public static final String GET_CAPTCHAPNG_URL = "/login/captchaIMG";
	
	/**
	 * 注销url
	 */
	public static final String LOGINGOUT_URL = "/login/rest/logout";
	
	/**
	 * 微信登陆url
	 */
	public static final String WECHAT_LOGIN_URL = "/wechat/login";
	/**
	 * 微信登录回调url
	 */
	public static final String WECHAT_LOGIN_CALL_URL = "/wechat/callback";
	/**
	 * 微信绑定用户
	 */
	public static final String WECHAT_BIND_USER_URL = "/wechat/bind";
	/**
	 * 微信绑定回调url
	 */
	public static final String WECHAT_BIND_CALL_URL = "/wechat/bind/callback";
	/**
	 * 微信获取登录状态url
	 */
	public static final String WECHAT_LOGIN_STATUS_URL = "/wechat/status";
	/**
	 * 微信解除绑定url
	 */
	public static final String WECHAT_UNBIND_USER_URL = "/wechat/unbind";
	
	
	

	/**
	 * 验证验证码
	 */
	public static final String CHECK_SMSCODE_URL = "/phoneLogin/checkSmsCode";
	
}
