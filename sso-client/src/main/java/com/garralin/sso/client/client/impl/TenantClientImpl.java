/*
 * Asks the server whether the current caller is a tenant administrator.
 */
package com.garralin.sso.client.client.impl;

import com.garralin.sso.client.client.TenantClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.util.HttpUtils;

import org.springframework.stereotype.Component;

@Component
public class TenantClientImpl extends Client implements TenantClient {

    @Override
    public boolean isTenantAdmin() {
        // Boolean.TRUE.equals turns a null or false value from data() into false, so this method
        // never returns null.
        return Boolean.TRUE.equals(data(HttpUtils.getHttp(serverUrl() + UisConstant.CHECK_TENANADMIN_URL, null,
                getHeader(), Boolean.class)));
    }
}
