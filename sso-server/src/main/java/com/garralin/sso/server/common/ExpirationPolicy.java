package com.garralin.sso.server.common;

/**
 * 过期策略
 */
public interface ExpirationPolicy {

    // 每五分钟执行一次
    String SCHEDULED_CRON = "0 */5 * * * ?";

    /**
     * 验证过期
     */
    void verifyExpired();
}
