/*
 * Injects the SSO server address, app credentials, login API and tenant user range from
 * configuration properties.
 */
package com.garralin.sso.client.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 项目级别配置
 */
@Component
@Data
public class ProjectConfig {

    /**
     * Falls back to 3 when sso.tenant.user-range is not set.
     */
    @Value("${sso.tenant.user-range:3}")
    private Integer tenantUserRange;

    /**
     * Has no default, so a missing sso.server.url, like any property below it, stops Spring from
     * resolving the placeholder at startup.
     */
    @Value("${sso.server.url}")
    private String ssoServerUrl;

    @Value("${sso.app.id}")
    private String ssoAppId;

    @Value("${sso.app.secret}")
    private String ssoAppSecret;

    @Value("${sso.app.loginApi}")
    private String ssoAppLoginApi;

}
