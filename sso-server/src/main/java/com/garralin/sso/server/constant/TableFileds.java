/*
 * Holds column-name constants for user and system tables, so code can name columns such as f_name
 * and f_password through a constant instead of a literal.
 */
package com.garralin.sso.server.constant;

/**
 * Each value is the literal column name and must stay exactly as written; only the Java constant
 * names can be renamed freely.
 */
public class TableFileds {

    /**
     * f_name
     */
    public static final String SYS_USER_USER_NAME = "f_name";

    /**
     * f_accout
     */
    public static final String SYS_USER_ACCOUNT = "f_accout";

    /**
     * f_id
     */
    public static final String SYS_USER_SECURITY_ID = "f_id";

    /**
     * f_password
     */
    public static final String SYS_USER_SECURITY_PASSWORD = "f_password";

    /**
     * f_appkey
     */
    public static final String SYS_SYSTEM_APP_KEY = "f_appkey";

    /**
     * f_appsercet
     */
    public static final String SYS_SYSTEM_APP_SCRET = "f_appsercet";


}
