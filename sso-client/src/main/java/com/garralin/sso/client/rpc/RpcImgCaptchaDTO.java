/*
 * Image captcha reply that pairs its id with the image data.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 图片验证码：验证码ID及Base64图片
 */
@Data
public class RpcImgCaptchaDTO {

    private String uid;

    private String image;
}
