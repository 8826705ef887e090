package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Interface: SsoClient
 * Description: 认证服务的API接口类定义
 */
public interface SsoClient {

    /**
     * username + password方式获取access_token
     * @param username
     * @param password
     *
     * @return
     */
    RpcAccessToken getAccessToken(String username,String password);

    /**
     * Username/password overload that also carries a catpcha value and a sessionId. The parameter
     * keeps the spelling "catpcha", as in Oauth2Constant.CATPCHA. All four parameters are Strings,
     * so the compiler does not catch swapped arguments. IOauth2Utils has the matching
     * seven-argument form, which adds appId, appSecret and grantType.
     */
    RpcAccessToken getAccessToken(String username,String password,String catpcha,String sessionId);

    /**
     * 通过认证码code获取access_token
     * @param code
     *
     * @return
     */
    RpcAccessToken getAccessToken(String code);

    /**
     * 通过短信获取accessToken
     * @param tel
     * @param smsCode
     * @param sessionId
     * @return
     */
    RpcAccessToken getAccessTokenBySms(String tel, String smsCode, String sessionId);

    /**
     * 通过OnePass获取accessToken
     * @param oneProcessId
     * @param oneToken
     * @param oneAuthCode
     * @return
     */
    RpcAccessToken getAccessTokenByOne(String oneProcessId, String oneToken, String oneAuthCode);

    /**
     * 通过ca证书，调第三方的方法
     * @param caUserCert
     * @param caOauthName
     * @return
     */
    RpcAccessToken getAccessTokenByCa(String caUserCert, String caOauthName);

    /**
     * 获取刷新后的accessToken
     * @param refreshToken
     *
     * @return
     */
    RpcAccessToken refreshToken(String refreshToken);

    /**
     * 校验token是否有效
     * @param accessToken
     * @return 无效：{access_token:null or "" and expires_in:0}
     * 有效：返回正常的
     */
    RpcAccessToken queryAccessToken(String accessToken);

    /**
     * 作废accessToken
     * @param accessToken
     */
    RpcAccessToken revokeAccessToken(String accessToken);

    /**
     * 获取当前登录的用户信息
     * @return
     */
    SsoUser getUserInfo();

    /**
     * 使用access_token换取authcode
     * @param accessToken
     * @return
     */
    String getAccessCode(String accessToken);

    /**
     * 将 /jckj/api 下的请求转发到认证服务，返回服务端的JSON
     */
    Object forwardJckj(HttpServletRequest request, Map<String, String> params, Map<String, Object> body);

}
