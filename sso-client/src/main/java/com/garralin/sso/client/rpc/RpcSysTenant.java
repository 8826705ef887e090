/*
 * Tenant record naming its key and its administrator's user id.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 租户
 */
@Data
public class RpcSysTenant {

    private String id;

    private String tenantKey;

    private String name;

    private String adminUserId;
}
