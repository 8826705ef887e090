/*
 * Defines the request parameter names, OAuth2 endpoint paths, numeric result codes and status
 * strings that the SSO client exchanges with the server, all as public static final constants.
 * Parameter names mix naming styles, so each value must be used exactly as written.
 */
package com.garralin.sso.client.constant;

public class Oauth2Constant {
	/**
	 * Values here are wire names, not Java identifiers: TOKEN maps to the snake_case access_token
	 * while REFRESH_TOKEN maps to the camelCase refreshToken.
	 */
	public static final String STATE = "state";
	public static final String GRANT_TYPE = "grantType";
	public static final String TOKEN = "access_token";
	public static final String APP_ID = "appId";
	public static final String APP_SECRET = "appSecret";
	public static final String REFRESH_TOKEN = "refreshToken";
	public static final String AUTH_CODE = "code";
	public static final String APP_FLAG = "appFlag";
	public static final String UNCHECK_CAPTCHA="uncheckCaptcha";
	public static final String REMEMBER="rememberMe";
	public static final String SOURCE="source";
	
	public static final String USERNAME="username";
	public static final String PASSWORD="password";
	public static final String TEL="tel";
	public static final String SESSIONID="sessionId";
	public static final String CATPCHA="catpcha";
	public static final String CAUSERCERT="caUserCert";
	public static final String CAOAUTHNAME="caOauthName";
	public static final String ONEPROCESSID="oneProcessId";
	public static final String ONETOKEN="oneToken";
	public static final String ONEAUTHCODE="oneAuthCode";
	

	/**
	 * Unlike most keys above, this one is written with an underscore.
	 */
	public static final String PASSWORD_TYPE = "password_type";

	/**
	 * 服务端通知客户端注销时携带accessToken的参数名
	 */
	public static final String LOGOUT_PARAMETER_NAME = "logoutRequest";
	
	/**
	 * 获取token
	 */
	public static final String ACCESS_TOKEN_URL  = "/oauth2/access_token";
	
	/**
	 * 通过refreshToken 获取 AccessToken
	 */
	public static final String REFRESH_TOKEN_URL  = "/oauth2/refresh_token";
	
	/**
	 * 根据token获取AccessToken内容
	 */
	public static final String QUERY_TOKEN_CONTENT = "/oauth2/query_access_token";
	
	/**
	 * 注销token
	 */
	public static final String REVOKE_ACCESS_TOKEN = "/oauth2/revoke_access_token";
	
	/**
	 * 获取认证码
	 */
	public static final String QUERY_ACCESS_CODE = "/oauth2/access_code";
	
	/**
	 * Integer result codes, kept apart from the string statuses below, so a check must compare
	 * against the matching type.
	 */
	public static final int SUCCESS_CODE = 200;
	public static final int ERROR_CODE = 1000;
	public static final int RESETPASSWORD_CODE = 3003;
	public static final int ERROR_PASSWORD_CODE = 4000;
	
	/**
	 * Textual status values, compared as strings rather than against the integer codes above.
	 */
	public static final String STATUS_OK = "OK";
	public static final String STATUS_FAILURE = "FAILURE";
}
