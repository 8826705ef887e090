package com.garralin.sso.server.common;

/**
 * 到期时间
 */
public interface Expiration {

    /**
     * 到期时间
     */
    int getExpiresIn();
}
