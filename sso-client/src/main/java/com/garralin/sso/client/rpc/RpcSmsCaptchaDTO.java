/*
 * SMS captcha reply carrying only the id of the issued code.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 短信验证码：验证码ID
 */
@Data
public class RpcSmsCaptchaDTO {

    private String uid;
}
