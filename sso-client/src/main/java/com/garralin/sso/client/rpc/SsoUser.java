/*
 * Logged-in user carried inside RpcAccessToken and in cached session tokens.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 登录用户
 */
@Data
public class SsoUser {

    /**
     * CommonLoginUserUtil.getUserId reads this field through getUserid.
     */
    private String id;

    private String account;

    private String name;

    private String tel;

    /**
     * 用户类别，取值见 RoleLevelEnum
     */
    private Integer userCatalog;

    private String tenantId;

    private String orgId;

    /**
     * 与 getId() 同值
     */
    public String getUserid() {
        return id;
    }
}
