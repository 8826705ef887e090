/*
 * Theme record holding a login theme and a logo.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 系统主题
 */
@Data
public class RpcSysTheme {

    private String id;

    private String name;

    private String loginTheme;

    private String logo;
}
