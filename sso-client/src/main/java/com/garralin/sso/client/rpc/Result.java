/*
 * Filled by HttpUtils from the server's JSON, or built locally with the factory methods below.
 */
package com.garralin.sso.client.rpc;

import com.garralin.sso.client.constant.Oauth2Constant;

import lombok.Data;

/**
 * 服务端接口统一返回结构：code、message、data
 */
@Data
public class Result<T> {

    private int code;

    private String message;

    private T data;

    public boolean isSuccess() {
        // Success means code 200 exactly; a new Result holds code 0 and therefore fails.
        return code == Oauth2Constant.SUCCESS_CODE;
    }

    public static <T> Result<T> createSuccess() {
        return createSuccess(null);
    }

    public static <T> Result<T> createSuccess(T data) {
        Result<T> result = new Result<>();
        result.setCode(Oauth2Constant.SUCCESS_CODE);
        result.setMessage(Oauth2Constant.STATUS_OK);
        result.setData(data);
        return result;
    }

    public static <T> Result<T> createError(String message) {
        // Errors carry code 1000 and leave data null.
        Result<T> result = new Result<>();
        result.setCode(Oauth2Constant.ERROR_CODE);
        result.setMessage(message);
        return result;
    }
}
