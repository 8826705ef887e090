/*
 * User record read by the UserClientImpl queries and posted as JSON by modifyCurrentUserInfo.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class RpcSysUser {

    private String id;

    private String account;

    private String name;

    private String tel;

    private String email;

    private Integer userCatalog;

    private String orgId;

    private String tenantId;
}
