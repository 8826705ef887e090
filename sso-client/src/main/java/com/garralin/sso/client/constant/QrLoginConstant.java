/*
 * Lists the relative paths of the QR-code login flow, from fetching code data and polling its
 * status to auto-login and reporting the final login state.
 */
package com.garralin.sso.client.constant;

public class QrLoginConstant {
	
	/**
	 * APP登录获取二维码数据url
	 */
	public static final String GET_QrCode_URL = "/qrlogin/_getdata";
	
	/**
	 * 手机扫描二维码后获取后台确认登陆的状态
	 */
	public static final String GET_LoginInfo_URL = "/qrlogin/_check";
	
	/**
	 * 获取手机APP扫描二维码后自动登陆Token
	 */
	public static final String AOTOLOGIN_URL = "/qrlogin/_autologin";
	
	/**
	 * APP完成登陆后将最终登陆状态反馈给服务器
	 */
	public static final String REFRESHLOGIN_URL = "/qrlogin/_refresh";
	
	/**
	 * 向服务器询问二维码状态
	 */
	public static final String GET_QrStatus_URL = "/qrlogin/_status";
	
	
}
