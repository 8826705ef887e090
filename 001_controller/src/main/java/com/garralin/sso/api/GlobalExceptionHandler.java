package com.garralin.sso.api;

import com.garralin.sso.client.rpc.Result;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 认证服务返回的错误及权限校验失败以错误Result返回
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(RuntimeException.class)
    public Result<Void> handle(RuntimeException e) {
        return Result.createError(e.getMessage());
    }
}
