/*
 * Marks a method or class with the minimum user level that RequireAuthAspect requires before a
 * call.
 */
package com.garralin.sso.client.annotation;

import com.garralin.sso.client.enums.RoleLevelEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口访问所需的用户级别，由 RequireAuthAspect 校验
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RequireAuth {

    // Defaults to commonUser; None switches the check off.
    RoleLevelEnum roleLevel() default RoleLevelEnum.commonUser;
}
