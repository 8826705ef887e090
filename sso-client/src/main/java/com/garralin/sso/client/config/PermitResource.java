/*
 * Holds the Ant path patterns that may be reached without login.
 */
package com.garralin.sso.client.config;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 无需登录即可访问的地址(Ant格式)，读取 sso.permit-list
 */
@Component
@Data
@ConfigurationProperties(prefix = "sso")
public class PermitResource {

    /**
     * Stays null, not empty, when no patterns are configured.
     */
    private List<String> permitList;
}
