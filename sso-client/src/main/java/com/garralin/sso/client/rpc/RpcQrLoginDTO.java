/*
 * QR login reply that pairs a key with the QR content.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 登录二维码：二维码key及扫码内容
 */
@Data
public class RpcQrLoginDTO {

    private String key;

    private String content;
}
