/*
 * Turns any RuntimeException thrown while handling a request into an error Result that carries the
 * exception's message, unless the response has already been committed.
 */
package com.garralin.sso.api;

import com.garralin.sso.client.rpc.Result;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 认证服务返回的错误及权限校验失败以错误Result返回；已写出的响应（未登录拦截）不再追加
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(RuntimeException.class)
    public Result<Void> handle(RuntimeException e, HttpServletResponse response) {
        // Returning null leaves the body that was already written as the only response.
        return response.isCommitted() ? null : Result.createError(e.getMessage());
    }
}
