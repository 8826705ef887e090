/*
 * Registers a servlet filter only when sso.enable is true, wrapping an SSO container over every
 * request path. The container takes its server URL, app id, secret and login API from
 * ProjectConfig, and receives the permit-list paths from PermitResource as one comma-separated
 * exclude string.
 */
package com.garralin.sso.client.config;

import com.garralin.sso.client.NsSsoContainer;
import com.garralin.sso.client.filter.AppLoginFilter;
import com.garralin.sso.client.filter.AppLogoutFilter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * sso filter配置
 *
 */
@Configuration
@ConditionalOnProperty(value = {"sso.enable"}, havingValue = "true")
public class NsSsoConfig {
    @Autowired
    private ProjectConfig projectConfig;
    @Autowired
    private PermitResource permitResource;

    @Bean
    public FilterRegistrationBean<NsSsoContainer> ssoContainer() {
        NsSsoContainer ssoContainer = new NsSsoContainer();
        ssoContainer.setServerUrl(projectConfig.getSsoServerUrl());
        ssoContainer.setAppId(projectConfig.getSsoAppId());
        ssoContainer.setAppSecret(projectConfig.getSsoAppSecret());
        ssoContainer.setLoginApi(projectConfig.getSsoAppLoginApi());
        List<String> excludeUrls = this.permitResource.getPermitList();
        // A null permit list becomes an empty string; a list ["/a", "/b"] joins to "/a,/b".
        String urls = excludeUrls == null ? "" : StringUtils.joinWith(",", excludeUrls.toArray());
        ssoContainer.setExcludeUrls(urls);
        // The logout filter is handed over before the login filter, and the container receives
        // them in that order.
        ssoContainer.setFilters(new AppLogoutFilter(), new AppLoginFilter());
        FilterRegistrationBean<NsSsoContainer> registration = new FilterRegistrationBean<NsSsoContainer>();
        registration.setFilter(ssoContainer);
        registration.addUrlPatterns("/*");
        // Order 1 ranks this filter ahead of registered filters with higher order values.
        registration.setOrder(1);
        registration.setName("ssoContainer");
        return registration;
    }
}
