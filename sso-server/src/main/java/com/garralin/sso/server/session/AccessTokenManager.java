/*
 * Defines how the server stores access-token content per token, extends its lifetime, and drops
 * every token tied to one TGT. getExpiresIn from Expiration supplies the lifetime. The default
 * sendLogoutRequest lets an implementation tell each client about a logout while remove runs.
 */
package com.garralin.sso.server.session;

import cn.hutool.http.HttpRequest;

import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.server.common.AccessTokenContent;
import com.garralin.sso.server.common.Expiration;

import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * 访问令牌管理
 */
public interface AccessTokenManager extends Expiration {

    /**
     * 保存访问令牌
     */
    void create(String accessToken, AccessTokenContent accessTokenContent);

    /**
     * 查询访问令牌，不存在或已过期时为null
     */
    AccessTokenContent get(String accessToken);

    /**
     * 延长访问令牌有效期，令牌已不存在时返回false
     */
    boolean refresh(String accessToken);

    /**
     * 删除TGT关联的所有访问令牌并通知客户端注销
     */
    void remove(String tgt);

    List<SsoUser> getOnlineUsers();

    /**
     * Narrows the result to a single user id.
     */
    List<SsoUser> getOnlineUsers(String userId);

    /**
     * 通知客户端注销：向客户端地址提交注销参数
     */
    default void sendLogoutRequest(String redirectUri, String accessToken) {
        try {
            // Posts the token as a form field to the client address and closes the response
            // without reading it.
            HttpRequest.post(redirectUri).form(Oauth2Constant.LOGOUT_PARAMETER_NAME, accessToken).execute().close();
        } catch (Exception e) {
            // Failures are logged and not rethrown, so when remove loops over several tokens, one
            // unreachable client does not stop the others.
            LoggerFactory.getLogger(AccessTokenManager.class).error("注销通知发送失败: {}", redirectUri, e);
        }
    }
}
