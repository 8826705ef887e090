/*
 * Exposes a single check on the current login's tenant role.
 */
package com.garralin.sso.client.client;

public interface TenantClient {
    /**
     * 当前登陆用户是否为租户管理员
     */
    public boolean isTenantAdmin();
}
