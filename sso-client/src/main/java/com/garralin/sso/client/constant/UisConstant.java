/*
 * Every path is relative: the client implementations prepend serverUrl(), as in serverUrl() +
 * QUERY_USERDETAIL_URL with a userId parameter for UserClientImpl.getUserInfo.
 */
package com.garralin.sso.client.constant;

/**
 * Request parameter names, followed by user, organization, role, system and tenant endpoint paths.
 */
public class UisConstant {
	public static final String ID = "id";
	/**
	 * Parameter name used by UserClientImpl.getUserInfo; CommonLoginUserUtil reads the same
	 * literal userId from requests on its own.
	 */
	public static final String USER_ID = "userId";
	public static final String USER_SYS = "userSys";
	/**
	 * Some constant names are mixed case, but only the value is sent as the parameter name.
	 */
	public static final String FilterParam = "filterParam";
	/**
	 * Sent by SystemClientImpl.querySystemInfoByKey together with Query_SYSTEMINFO_URL.
	 */
	public static final String SYSTEMKEY = "systemKey";
	public static final String KEY = "key";
	public static final String PageParam = "page";
	public static final String SizeParam = "size";
	public static final String RoleId = "roleId";
	public static final String PID = "pid";
	// 以下为接口相关属性
	public static final String QUERY_USERDETAIL_URL = "/user/findOne";
	public static final String QUERY_CURRENT_USERDETAIL_URL = "/user/queryUserInfo";
	/**
	 * Its list is read as RpcUserSystem objects by UserClientImpl.getUserSystems.
	 */
	public static final String QUERY_USERSYSTEMS_URL = "/user/getUserSystems";
	/**
	 * Unlike the other paths here, this one carries a /rest prefix.
	 */
	public static final String QUERY_USER_SEVERROUTE = "/rest/user/serverRoutes";
	/**
	 * Posted with the user object as a JSON body.
	 */
	public static final String MODIFY_USER_URL = "/user/update";
	/**
	 * Takes oldPassword and newPassword as form fields, unlike MODIFYPWD_USER_URL, which takes a
	 * phone number, a verification code and its uid.
	 */
	public static final String CHANGEPWD_USER_URL = "/user/changePwd";
	public static final String MODIFYPWD_USER_URL = "/user/modifyPassword";
	/**
	 * Takes the filterParam parameter and returns a list of users.
	 */
	public static final String QUERY_USERLIST_URL = "/user/queryList";
	public static final String QUERY_USERONLINE_URL = "/user/queryCount";
	public static final String QUERY_CURRENT_USERTEL_URL = "/user/getCurUserRealTel";
	/**
	 * Answers with a Boolean in the data field.
	 */
	public static final String VALID_USE_ISNEEDRESETPASSWORD = "/user/validSecure";
	public static final String QUERY_ORGTREE_URL = "/organization/queryTree";
	public static final String QUERY_ORGLIST_URL = "/organization/queryList";
	public static final String QUERY_ORGRELUSERS_URL = "/organization/users";
	public static final String QUERY_ORGDETAIL_URL = "/organization/findOne";
	public static final String QUERY_ROLETREE_URL = "/role/queryTree";
	public static final String QUERY_ROLELIST_URL = "/role/list";
	public static final String QUERY_ROLEUSER_URL = "/role/users";
	public static final String QUERY_MENUSUBFUNCTION_URL = "/system/querySubFunctions";
	public static final String QUERY_MENUSUBFUNCTIONTREE_URL = "/system/querySubFunctionTree";
	/**
	 * Queried with systemId only; QUERY_SYSTEMMENUS_URL below also needs tenantId.
	 */
	public static final String QUERY_SYSTEMTENANTS_URL = "/system/querySystemTenants";
	public static final String QUERY_SYSTEMMENUS_URL = "/system/queryUserSystemMenus";
	public static final String Query_ROLEPAGE_URL = "/role/queryPage";
	public static final String Query_TENANTPAGE_URL = "/tenant/queryPage";
	/**
	 * Called with no parameters; the Boolean in the reply decides TenantClientImpl.isTenantAdmin.
	 */
	public static final String CHECK_TENANADMIN_URL = "/tenant/checkTenantAdmin";
	public static final String Query_SYSTEMINFO_URL = "/system/queryInfoByKey";
	/**
	 * Posted with an RpcSysSystemConsult as the JSON body, and its Result is returned without
	 * going through data().
	 */
	public static final String SAVE_RESULT_URL = "/system/saveSystemConsult";
	public static final String CHECK_ACCOUTREPEAT_URL = "/register/checkAccoutRepeat";
	public static final String CHECK_TELREPEAT_URL = "/register/checkTelRepeat";
	public static final String REGISTER_USER_URL = "/register/registerUser";
	public static final String QUERY_REGISTER_ORGTREE_URL = "/register/queryOrgTree";
	public static final String QUERY_REGIONTREE_URL = "/register/queryRegionTree";
	public static final String QUERY_IMAGE_URL = "/images/";
	
	
	/**
	 * Key prefix ending in a colon, so a full key is this prefix plus an identifier, grouped under
	 * one Redis namespace.
	 */
	public static final String REDIS_TOKEN_USERROUTE = "UserRoute:Routes:";
}
