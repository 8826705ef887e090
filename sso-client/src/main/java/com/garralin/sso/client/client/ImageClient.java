/*
 * Streams an image held by the authentication service into a servlet response.
 */
package com.garralin.sso.client.client;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 图片读取：将认证服务的图片写入响应
 */
public interface ImageClient {

    void findOneImage(HttpServletResponse response, String id) throws IOException;
}
