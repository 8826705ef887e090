/*
 * Holds a mutable global server-environment flag, default false, and one path.
 */
package com.garralin.sso.client.constant;

public class SystemConstant {
	
	/**
	 * 调用环境：是否服务端
	 */
	public static Boolean IS_SERVER = false;
	
	public static final String FORWARD_JCJK_URL = "/jckj/api";
	
}
