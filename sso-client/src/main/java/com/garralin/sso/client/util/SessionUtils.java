/*
 * Caches SSO session access tokens in two layers: a process-wide FIFO cache of JSON strings, keyed
 * both by token and by user id, and a per-thread slot that serves repeat lookups within one
 * request. setAccessToken writes both layers, while the lookup methods read the thread slot first,
 * then fall back to the cache and fill the slot. Spring calls onApplicationEvent after each
 * handled servlet request, which empties the thread slot.
 */
package com.garralin.sso.client.util;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.FIFOCache;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.session.SessionAccessToken;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.context.support.ServletRequestHandledEvent;

/**
 * 基于本地FIFO缓存和线程变量保存会话accessToken，请求处理结束后清除线程变量
 */
@Component
public class SessionUtils implements ApplicationListener<ServletRequestHandledEvent> {

    /**
     * Static and shared by all threads; values are SessionAccessToken serialized with fastjson, so
     * each hit is parsed into a new object.
     */
    private static FIFOCache<String, String> fifoCache;

    @Autowired
    public SessionUtils() {
        // Holds up to 1,000,000 entries, each expiring 4 × 3600 × 1000 = 14,400,000 ms (four
        // hours) after insertion; every construction of this bean replaces the static cache.
        fifoCache = CacheUtil.newFIFOCache(1000000, 4 * 3600 * 1000);
    }

    @SuppressWarnings("rawtypes")
    private static ThreadLocal<SessionAccessToken> localAccessSession = new ThreadLocal<SessionAccessToken>();

    public static SessionAccessToken getAccessToken(HttpServletRequest request, String accessToken) {
        // A value already set on this thread is returned as is, whatever accessToken is passed.
        if (localAccessSession.get() != null) {
            return localAccessSession.get();
        }

        String atcStr=fifoCache.get("_sessionAccessToken_" + accessToken);
        // A missing or expired cache entry comes back empty, so the caller gets null.
        if(StringUtils.isEmpty(atcStr)){
            return  null;
        }
        SessionAccessToken sessionAccessToken = JSONObject.parseObject(atcStr,SessionAccessToken.class);
        localAccessSession.set(sessionAccessToken);
        return  sessionAccessToken;
    }

    public static SessionAccessToken getAccessTokenByUserId(HttpServletRequest request, String userId) {
        // Same thread-first lookup as getAccessToken, but the cache is keyed by user id.
        if (localAccessSession.get() != null) {
            return localAccessSession.get();
        }
        String atcStr=fifoCache.get("_sessionAccessUserId_"+ userId);
        if(StringUtils.isEmpty(atcStr)){
            return  null;
        }
        SessionAccessToken sessionAccessToken = JSONObject.parseObject(atcStr,SessionAccessToken.class);
        localAccessSession.set(sessionAccessToken);
        return  sessionAccessToken;
    }

    public static SsoUser getUser(HttpServletRequest request, String accessToken) {
        SessionAccessToken sessionAccessToken = SessionUtils.getAccessToken(request, accessToken);
        if (ObjectUtil.isNotNull(sessionAccessToken))
            return sessionAccessToken.getUser();
        else
            return null;
    }

    public static void setAccessToken(HttpServletRequest request, RpcAccessToken rpcAccessToken) {
        SessionAccessToken sessionAccessToken = null;
        // A null rpcAccessToken leaves null here, which clears the thread slot and writes nothing
        // to the cache.
        if (rpcAccessToken != null) sessionAccessToken = createSessionAccessToken(rpcAccessToken);

        localAccessSession.set(sessionAccessToken);

        if (sessionAccessToken != null) {
            fifoCache.put("_sessionAccessToken_" + sessionAccessToken.getAccessToken(), JSONObject.toJSONString(sessionAccessToken));
            // getUser() must be non-null here, since its id forms the second key.
            fifoCache.put("_sessionAccessUserId_" + sessionAccessToken.getUser().getId(), JSONObject.toJSONString(sessionAccessToken));
        }

    }

    private static SessionAccessToken createSessionAccessToken(RpcAccessToken accessToken) {
        //本地过期时间按有效期的一半计算
        long expirationTime = System.currentTimeMillis() + accessToken.getExpiresIn()/2 * 1000;
        return new SessionAccessToken(accessToken.getAccessToken(), accessToken.getExpiresIn(),
                accessToken.getRefreshToken(), accessToken.getUser(), expirationTime);
    }

    public static void invalidate(HttpServletRequest request, String accessToken) {
        // Removes only the token-keyed entry, then ends the servlet session.
        fifoCache.remove("_sessionAccessToken_" + accessToken);
        request.getSession().invalidate();
    }

    public static void invalidate(HttpServletRequest request) {
        request.getSession().invalidate();
    }

    @Override
    public void onApplicationEvent(ServletRequestHandledEvent event) {
        // Request threads are pooled, so clearing here keeps one request's token from being seen
        // by the next request on the same thread.
        localAccessSession.set(null);
    }
}
