/*
 * Proxies an image from the authentication service to the caller's response, sending the current
 * headers.
 */
package com.garralin.sso.client.client.impl;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.garralin.sso.client.client.ImageClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.util.HttpUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class ImageClientImpl extends Client implements ImageClient {

    /**
     * 将认证服务返回的图片字节及类型写入响应，服务端的错误状态原样返回
     */
    @Override
    public void findOneImage(HttpServletResponse response, String id) throws IOException {
        HttpRequest request = HttpUtils.withHeaders(HttpRequest.get(serverUrl() + UisConstant.QUERY_IMAGE_URL + id),
                getHeader());
        // try-with-resources closes the upstream response even when writing fails.
        try (HttpResponse image = request.execute()) {
            if (!image.isOk()) {
                // Only the status is relayed; the upstream error body is dropped.
                response.sendError(image.getStatus());
                return;
            }
            response.setContentType(image.header("Content-Type"));
            // The whole image is held in memory before it is written.
            response.getOutputStream().write(image.bodyBytes());
        }
    }
}
