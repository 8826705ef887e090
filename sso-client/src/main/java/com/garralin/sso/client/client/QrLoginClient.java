/*
 * QR-code login against the authentication service: generate a code, poll its status by key, fetch
 * the confirming user, refresh the token, and confirm from a mobile session.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcQrLoginDTO;
import com.garralin.sso.client.rpc.SsoUser;

/**
 * 二维码登录：生成二维码、移动端确认、状态查询
 */
public interface QrLoginClient {

    RpcQrLoginDTO generateQrCode();

    /**
     * 扫码确认登录的用户
     */
    SsoUser getLoginInfo(String key);

    String getQrStatus(String key);

    RpcAccessToken refreshQrLogin(String refreshToken);

    /**
     * 移动端以自身token确认二维码登录
     */
    boolean autoLogin(String token, String key, String state);
}
