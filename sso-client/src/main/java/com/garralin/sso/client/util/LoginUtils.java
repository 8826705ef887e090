/*
 * Appends fixed paths to a caller-supplied auth-server base URL and sends GET requests through
 * HttpUtils, returning each reply as a Result typed to an image or SMS captcha DTO.
 */
package com.garralin.sso.client.util;

import com.garralin.sso.client.constant.LoginConstant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {
    /**
     * 获取图片验证码
     * @param serverUrl
     * @return
     */
    public static Result<RpcImgCaptchaDTO> getImgCaptcha(String serverUrl) {
        // The query-parameter map and the third argument are both null, so only the URL itself
        // reaches the server.
        return HttpUtils.getHttp(serverUrl + LoginConstant.GET_CAPTCHAPNG_URL, null, null, RpcImgCaptchaDTO.class);
    }

    /**
     * 说明：获取短信验证码方法
     *
     * @param serverUrl 认证服务地址     eg:http://localhost:8080/uis
     * @return Result<RpcSmsCaptchaDTO>
     */
    public static Result<RpcSmsCaptchaDTO> getSmsCaptcha(String serverUrl, String phoneNumber, String checkUser,
            String captchaVerifyParam, String sceneId) {
        // All four keys are added even when a value is null, since HashMap accepts null values;
        // how those nulls are sent depends on HttpUtils.
        Map<String, String> param = new HashMap<>();
        param.put("phoneNumber", phoneNumber);
        param.put("checkUser", checkUser);
        param.put("captchaVerifyParam", captchaVerifyParam);
        param.put("sceneId", sceneId);
        return HttpUtils.getHttp(serverUrl + LoginConstant.GET_SMSCODE_URL, param, null, RpcSmsCaptchaDTO.class);
    }


}
