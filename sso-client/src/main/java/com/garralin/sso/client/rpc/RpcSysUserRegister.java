/*
 * Registration form data, including the password and the chosen organization and region ids.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 用户注册信息
 */
@Data
public class RpcSysUserRegister {

    private String account;

    private String password;

    private String name;

    private String tel;

    private String orgId;

    private String regionId;
}
