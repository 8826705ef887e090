/*
 * Boots the client API as a Spring Boot application. It scans both the API package and the SSO
 * client SDK package, so the SDK's beans are wired in next to the controllers. The exclusion
 * filter matches by assignable type, so it also skips any subclass of ClientWechatController.
 */
package com.garralin.sso.api;

import com.garralin.sso.api.controller.ClientWechatController;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * 客户端API程序：控制器及SSO客户端SDK。
 * ClientWechatController 与 ClientLoginController 的微信接口路由相同，由后者提供，不注册
 */
@SpringBootApplication
@ComponentScan(basePackages = {"com.garralin.sso.api", "com.garralin.sso.client"},
        excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = ClientWechatController.class))
public class SsoApiApplication {

    public static void main(String[] args) {
        SpringApplication.run(SsoApiApplication.class, args);
    }
}
