/*
 * Stores OAuth2 access tokens in Redis under four kinds of keys. The token key holds the token's
 * JSON content, a per-TGT set lists the tokens issued for that ticket, a per-user online key holds
 * content for the user, and a per-user session set lists that user's tokens. create writes all
 * four with the lifetime from getExpiresIn, refresh resets those lifetimes, and remove tears them
 * down starting from a TGT, optionally sending logout requests to client redirect URIs.
 * getOnlineUsers reads users back from the online keys, and the bean is active only when
 * sso.session.manager is redis.
 */
package com.garralin.sso.server.session.redis;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.HttpServletUtil;
import com.garralin.sso.server.common.AccessTokenContent;
import com.garralin.sso.server.config.PropertyConfig;
import com.garralin.sso.server.constant.AppConstant;
import com.garralin.sso.server.session.AccessTokenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 *
 * @description 基于RedisTemplate的单点登录访问令牌管理器
 */
@Component
@ConditionalOnProperty(name = "sso.session.manager", havingValue = "redis")
public class RedisAccessTokenManager implements AccessTokenManager {

    @Autowired
    private PropertyConfig propertyConfig;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * The content gets its token before serialization so the JSON stored under both the token key
     * and the online key carries it; all four keys receive the same getExpiresIn lifetime.
     */
    @Override
    public void create(String accessToken, AccessTokenContent accessTokenContent) {
        // 保存到上下文对象
        accessTokenContent.setToken(accessToken);
        // 若设置单用户，保存用户时需要先判断
        if (propertyConfig.getSingeUser()) {
            // Single-user mode first ends every TGT that holds a token of this user, then clears
            // this TGT, so the user ends up holding only this token.
            for (String userToken : redisTemplate.opsForSet().members(getUserSessionKey(accessTokenContent))) {
                // A token listed in the user's session set may already have expired from its own
                // key; get then returns null, its TGT cannot be found, and it is skipped.
                AccessTokenContent userTokenContent = get(userToken);
                if (userTokenContent != null) {
                    remove(userTokenContent.getCodeContent().getTgt());
                }
            }
            // Clearing the current TGT too drops tokens it issued earlier, before the new token is
            // added to its set below.
            remove(accessTokenContent.getCodeContent().getTgt());
        }
        // SSO_{accessToken}->accessTokenContent
        String tokenKey = getTokenKey(accessToken);
        redisTemplate.opsForValue().set(tokenKey, JSON.toJSONString(accessTokenContent), getExpiresIn(),
            TimeUnit.SECONDS);

        // SSO_{TGT}_access_token到accessToken的映射,删除tgt关联的所有令牌
        String tgtKey = getTgtKey(accessTokenContent.getCodeContent().getTgt());
        // 将访问令牌添加到Set集合
        redisTemplate.opsForSet().add(tgtKey, accessToken);
        // 设置过期时间
        redisTemplate.expire(tgtKey, getExpiresIn(), TimeUnit.SECONDS);

        // UserMonitor:OnLineUser用户token映射
        String userKey = getUserIdKey(accessTokenContent);
        // The online key is overwritten on every create, so it holds the content of the user's
        // most recently created token.
        redisTemplate.opsForValue().set(userKey, JSON.toJSONString(accessTokenContent), getExpiresIn(),
            TimeUnit.SECONDS);

        // UserMonitor:Session用户token会话映射
        String userSession = getUserSessionKey(accessTokenContent);
        // The session set is what single-user mode and remove consult to find the user's tokens;
        // each add resets its expiry to the full lifetime.
        redisTemplate.opsForSet().add(userSession, accessToken);
        redisTemplate.expire(userSession, getExpiresIn(), TimeUnit.SECONDS);
    }

    @Override
    public AccessTokenContent get(String accessToken) {
        // Returns null when the key is missing or expired; otherwise the stored JSON is parsed
        // back into AccessTokenContent.
        String atcStr = redisTemplate.opsForValue().get(getTokenKey(accessToken));
        if (StringUtils.isEmpty(atcStr)) {
            return null;
        }
        return JSONObject.parseObject(atcStr, AccessTokenContent.class);
    }

    /**
     * Returns false when the token key is gone, so an expired token is not revived; otherwise the
     * related keys are given a fresh lifetime, each only if it still exists.
     */
    @Override
    public boolean refresh(String accessToken) {
        // 刷新访问令牌
        String atcStr = redisTemplate.opsForValue().get(getTokenKey(accessToken));
        if (StrUtil.isBlank(atcStr)) {
            return false;
        }
        // 重置令牌过期时间
        redisTemplate.expire(getTokenKey(accessToken), getExpiresIn(), TimeUnit.SECONDS);
        AccessTokenContent accessTokenContent = JSONObject.parseObject(atcStr, AccessTokenContent.class);
        String userIdKey = getUserIdKey(accessTokenContent);
        String tgtKey = getTgtKey(accessTokenContent.getCodeContent().getTgt());
        String userSessionKey = getUserSessionKey(accessTokenContent);
        // 重置用户持有的有效时间
        if (redisTemplate.hasKey(userIdKey)) {
            redisTemplate.expire(userIdKey, getExpiresIn(), TimeUnit.SECONDS);
        }
        if (redisTemplate.hasKey(tgtKey)) {
            // 重置 tgt关联token 本身的有效时间
            redisTemplate.expire(tgtKey, getExpiresIn(), TimeUnit.SECONDS);
        }
        if (redisTemplate.hasKey(userSessionKey)) {
            // 重置 用户令牌会话 本身的有效时间
            redisTemplate.expire(userSessionKey, getExpiresIn(), TimeUnit.SECONDS);
        }
        return true;
    }

    /**
     * If the TGT's set is empty or expired, the method returns without touching any key.
     */
    @Override
    public void remove(String tgt) {
        // 删除所有的令牌访问，如果票据还在，删除票据同时将注册这些票对应的客户端注销
        // 删除访问令牌
        Set<String> accessTokenSet = redisTemplate.opsForSet().members(getTgtKey(tgt));
        if (CollectionUtils.isEmpty(accessTokenSet)) {
            return;
        }

        // The set is deleted first; each token key is read before its deletion so its content can
        // locate the user keys and the redirect URI.
        redisTemplate.delete(getTgtKey(tgt));
        String userKey = "";
        String userSessionKey = "";
        for (String accessToken : accessTokenSet) {
            String atcStr = redisTemplate.opsForValue().get(getTokenKey(accessToken));
            redisTemplate.delete(getTokenKey(accessToken));
            // 令牌有可能已经被没了
            if (StringUtils.isEmpty(atcStr)) {
                continue;
            }
            AccessTokenContent accessTokenContent = JSONObject.parseObject(atcStr, AccessTokenContent.class);
            // 删除用户令牌会话
            userSessionKey = getUserSessionKey(accessTokenContent);
            redisTemplate.opsForSet().remove(userSessionKey, accessToken);

            // 删除用户映射
            userKey = getUserIdKey(accessTokenContent);

            // Only codes flagged to send logout requests pass their redirect URI and token to
            // sendLogoutRequest.
            if (!accessTokenContent.getCodeContent().isSendLogoutRequest()) {
                continue;
            }
            // 通知客户端退出 - 下游系统退出
            sendLogoutRequest(accessTokenContent.getCodeContent().getRedirectUri(), accessToken);
        }
        // 删除用户令牌映射
        if (StrUtil.isNotBlank(userKey)) {
            String userStr = redisTemplate.opsForValue().get(userKey);
            if (StrUtil.isNotBlank(userStr)) {
                // 当登记用户的会话为0则退出
                if (redisTemplate.opsForSet().size(userSessionKey) == 0) {
                    redisTemplate.delete(userKey);
                }
            }
        }
    }

    @Override
    public List<SsoUser> getOnlineUsers() {
        return getOnlineUsers(null);
    }

    @Override
    public List<SsoUser> getOnlineUsers(String userId) {
        List<SsoUser> result = new ArrayList<>();
        // Without a userId the pattern matches every online key through KEYS; with one, the exact
        // key serves as the pattern.
        String userIdKey = AppConstant.REDIS_TOKEN_USERONLINE + "*";
        if (StrUtil.isNotBlank(userId)) {
            // 只查询指定用户
            userIdKey = getUserIdKey(userId);
        }
        Set<String> onlineUserKeys = redisTemplate.keys(userIdKey);
        if (onlineUserKeys == null || onlineUserKeys.size() == 0) {
            return result;
        }
        // multiGet returns values in key order, with null for keys that expired between the KEYS
        // call and this read, which the blank check skips.
        List<String> userStrs = redisTemplate.opsForValue().multiGet(onlineUserKeys);
        for (String userStr : userStrs) {
            if (StrUtil.isBlank(userStr)) {
                continue;
            }
            AccessTokenContent accessTokenContent = JSONObject.parseObject(userStr, AccessTokenContent.class);
            result.add(accessTokenContent.getUser());
        }
        return result;
    }

    /**
     * Token and TGT keys share REDIS_TOKEN_PREFIX and differ by the suffix, e.g. TGT t1 maps to
     * prefix + "t1_access_token" while token t1 would map to prefix + "t1".
     */
    private String getTgtKey(String tgt) {
        return AppConstant.REDIS_TOKEN_PREFIX + tgt + "_access_token";
    }

    private String getTokenKey(String accessToken) {
        return AppConstant.REDIS_TOKEN_PREFIX + accessToken;
    }

    private String getUserIdKey(AccessTokenContent accessTokenContent) {
        return AppConstant.REDIS_TOKEN_USERONLINE + accessTokenContent.getUser().getId();
    }

    private String getUserIdKey(String userId) {
        return AppConstant.REDIS_TOKEN_USERONLINE + userId;
    }


    private String getUserSessionKey(AccessTokenContent accessTokenContent) {
        return AppConstant.REDIS_TOKEN_USERSESSION + accessTokenContent.getUser().getId();
    }

    /**
     * Reads the current request through HttpServletUtil; with no request, or when APP_FLAG is not
     * exactly "true", the web timeout applies. Callers here treat the value as seconds.
     */
    @Override
    public int getExpiresIn() {
        HttpServletRequest request = HttpServletUtil.getRequest();
        if (request != null && ObjectUtil.equal(request.getParameter(Oauth2Constant.APP_FLAG), "true")) {
            // app认证，超时时间与web分开配置
            return propertyConfig.getSsoAppTokenTimeout();
        }
        return propertyConfig.getSsoTimeout();
    }
}
