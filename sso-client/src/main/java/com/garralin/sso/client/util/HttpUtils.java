/*
 * getHttp and postHttp only build the hutool request. execute adds the headers, runs the request
 * and maps the reply's code, message and data onto a Result.
 */
package com.garralin.sso.client.util;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.rpc.Result;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用认证服务接口，将返回的JSON转换为Result，data按调用方给定的类型解析；
 * 服务不可达或返回错误时得到错误Result
 */
public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    public static <T> Result<T> getHttp(String url, Map<String, String> params, Map<String, String> headerMap,
            Type dataType) {
        HttpRequest request = HttpRequest.get(url);
        if (params != null) {
            // params is copied into a new HashMap before it is handed to form().
            request.form(new HashMap<>(params));
        }
        return execute(request, headerMap, dataType);
    }

    public static <T> Result<T> postHttp(String url, Map<String, String> params, Map<String, String> headerMap,
            Object body, Type dataType) {
        HttpRequest request;
        // Without a body, params go as form fields; with a body, they are appended to the URL
        // query and the object is sent as JSON.
        if (body == null) {
            request = HttpRequest.post(url);
            if (params != null) {
                request.form(new HashMap<>(params));
            }
        } else {
            request = HttpRequest.post(HttpUtil.urlWithForm(url, params == null ? null : new HashMap<>(params),
                    StandardCharsets.UTF_8, false))
                    .body(JSON.toJSONString(body), "application/json");
        }
        return execute(request, headerMap, dataType);
    }

    /**
     * 附加非空请求头
     */
    public static HttpRequest withHeaders(HttpRequest request, Map<String, String> headerMap) {
        if (headerMap != null) {
            headerMap.forEach((name, value) -> {
                if (value != null) {
                    // Null values are skipped, and the same request object is returned.
                    request.header(name, value);
                }
            });
        }
        return request;
    }

    private static <T> Result<T> execute(HttpRequest request, Map<String, String> headerMap, Type dataType) {
        try (HttpResponse response = withHeaders(request, headerMap).execute()) {
            // Any non-2xx status becomes a code-1000 error without the body being read.
            if (!response.isOk()) {
                return Result.createError("认证服务返回HTTP " + response.getStatus());
            }
            JSONObject json = JSON.parseObject(response.body());
            Result<T> result = new Result<>();
            // getIntValue gives 0 when code is missing, so such replies fail isSuccess.
            result.setCode(json.getIntValue("code"));
            result.setMessage(json.getString("message"));
            // With Void.class or null, data stays null even if the server sent some.
            if (dataType != null && dataType != Void.class) {
                result.setData(json.getObject("data", dataType));
            }
            return result;
        } catch (Exception e) {
            log.error("认证服务调用失败: {}", request.getUrl(), e);
            return Result.createError("认证服务调用失败: " + e.getMessage());
        }
    }
}
