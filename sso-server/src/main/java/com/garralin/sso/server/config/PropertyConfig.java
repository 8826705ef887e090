/*
 * Spring bean that injects server and SSO settings from configuration into fields, with Lombok
 * generating the accessors; every placeholder here except the single-user flag lacks a default, so
 * its key must be present.
 */
package com.garralin.sso.server.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 读取配置文件
 */
@Component
@Data
public class PropertyConfig {

    @Value("${server.mode}")
    private String runMode;

    @Value("${server.port}")
    private String serverHttpPort;

    /**
     * Reads the same server.port key as serverHttpPort, so both fields always hold equal values.
     */
    @Value("${server.port}")
    private String serverPort;

    @Value("${sso.enable}")
    private String ssoEnable;

    /**
     * The setting must parse as an integer, or injection fails.
     */
    @Value("${sso.timeout}")
    private Integer ssoTimeout;

    /**
     * app认证的令牌有效期（秒）
     */
    @Value("${sso.app.token-timeout}")
    private Integer ssoAppTokenTimeout;

    /**
     * 单用户模式
     */
    @Value("${sso.singe-user:false}")
    private Boolean singeUser;

    @Value("${sso.server.url}")
    private String ssoHttpUrl;

    @Value("${sso.app.loginApi}")
    private String ssoAppLoginApi;

    @Value("${sso.app.id}")
    private String ssoAppId;

    @Value("${sso.app.secret}")
    private String ssoAppSecret;

    @Value("${sso.setting.login-path}")
    private String loginPath;

}
