/*
 * Names the two login page choices, each holding the string that getValue returns.
 */
package com.garralin.sso.client.enums;

public enum LoginThemeEnum {
    // 自定义登录界面
    CUSTOM("custom"),
    // 默认登录界面
    DEFAULT("cas");

    private String value;

    LoginThemeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
