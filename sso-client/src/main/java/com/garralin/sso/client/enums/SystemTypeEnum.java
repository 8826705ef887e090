/*
 * Marks a system as either the server side or one business module.
 */
package com.garralin.sso.client.enums;

public enum SystemTypeEnum {

    // 服务端
    Server,
    // 某一业务模块
    Client

}
