/*
 * Implements QR login with requests that carry no headers; every value travels as a query or form
 * parameter.
 */
package com.garralin.sso.client.client.impl;

import com.garralin.sso.client.client.QrLoginClient;
import com.garralin.sso.client.constant.QrLoginConstant;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcQrLoginDTO;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.HttpUtils;

import org.springframework.stereotype.Component;

@Component
public class QrLoginClientImpl extends Client implements QrLoginClient {

    @Override
    public RpcQrLoginDTO generateQrCode() {
        // Takes no parameters, and the returned DTO passes through data, so a server failure
        // throws.
        return data(HttpUtils.getHttp(serverUrl() + QrLoginConstant.GET_QrCode_URL, null, null, RpcQrLoginDTO.class));
    }

    @Override
    public SsoUser getLoginInfo(String key) {
        return data(HttpUtils.getHttp(serverUrl() + QrLoginConstant.GET_LoginInfo_URL, params("key", key), null,
                SsoUser.class));
    }

    @Override
    public String getQrStatus(String key) {
        return data(HttpUtils.getHttp(serverUrl() + QrLoginConstant.GET_QrStatus_URL, params("key", key), null,
                String.class));
    }

    @Override
    public RpcAccessToken refreshQrLogin(String refreshToken) {
        // Refreshes with a GET that puts the refresh token in the query string, unlike
        // SsoClientImpl.refreshToken, which goes through Oauth2Utils.
        return data(HttpUtils.getHttp(serverUrl() + QrLoginConstant.REFRESHLOGIN_URL,
                params("refreshToken", refreshToken), null, RpcAccessToken.class));
    }

    @Override
    public boolean autoLogin(String token, String key, String state) {
        // The mobile token is a form parameter, not a header; a failed confirmation returns false
        // instead of throwing.
        return HttpUtils.postHttp(serverUrl() + QrLoginConstant.AOTOLOGIN_URL,
                params("token", token, "key", key, "state", state), null, null, Void.class).isSuccess();
    }
}
