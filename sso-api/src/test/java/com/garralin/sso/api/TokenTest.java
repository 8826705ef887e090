/*
 * Covers token handling across the API and the stub server: the token query, /jckj/api forwarding,
 * image pass-through, the SSO filter, the API's local session cache and its expiry, and the
 * server's AccessTokenManager called directly. Several tests change server state through the
 * stub's Redis or beans between API calls, so the order of steps inside each test matters. Tokens
 * are stored in Redis under "SSO_" followed by the access token.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.SessionUtils;
import com.garralin.sso.server.common.AccessTokenContent;
import com.garralin.sso.server.common.CodeContent;
import com.garralin.sso.server.config.PropertyConfig;
import com.garralin.sso.server.session.AccessTokenManager;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Token query, forwarding, images, the SSO filter and the server's token store.
 */
class TokenTest extends SsoTestSupport {

    /** a guarded route whose server path needs no token */
    private static final String GUARDED = "/jckj/client/system/queryTenants?systemId=s1";

    @Test
    void queryAccessTokenAnswersTheUserOrAnEmptyToken() {
        String token = token("admin", "Admin@123");
        JSONObject known = data(get("/jckj/client/oauth2/query_access_token", null, "access_token", token));
        assertEquals("u1", known.getJSONObject("user").getString("id"));
        JSONObject unknown = data(get("/jckj/client/oauth2/query_access_token", null, "access_token", "AT-none"));
        // An unknown token is not an error: data holds an empty token with expiresIn 0.
        assertEquals("", unknown.getString("accessToken"));
        assertEquals(0, unknown.getIntValue("expiresIn"));
    }

    @Test
    void apiForwardingReachesTheServersOwnPath() {
        String token = token("tenantadmin", "Tenant@123");
        // Paths under /jckj/api are forwarded to the server's own path along with the token,
        // answering the token's user u2.
        assertEquals("u2", data(get("/jckj/api/user/queryUserInfo", token)).getString("id"));
        assertEquals("o4", get("/jckj/api/organization/queryList", token, "filterParam", "财务").getJSONArray("data")
                .getJSONObject(0).getString("id"));
    }

    @Test
    void imageByIdIsTheServersBytesOr404() {
        try (HttpResponse image = HttpRequest.get(API_URL + "/jckj/client/images/logo.png").execute()) {
            assertEquals("image/png", image.header("Content-Type"));
            assertEquals((byte) 0x89, image.bodyBytes()[0]);
        }
        try (HttpResponse missing = HttpRequest.get(API_URL + "/jckj/client/images/none.png").execute()) {
            // A missing image is reported as an HTTP 404 status, not as a Result body.
            assertEquals(404, missing.getStatus());
        }
    }

    @Test
    void ssoFilterPassesPermittedRoutesAndAsksForLoginElsewhere() {
        JSONObject needLogin = get(GUARDED, null);
        // Without a token the filter answers code 2100 and status NEEDLOGIN, and names the login
        // route to use.
        assertEquals(2100, needLogin.getIntValue("code"));
        assertEquals("NEEDLOGIN", needLogin.getString("status"));
        assertEquals("/jckj/client/login/loginByPassword", needLogin.getString("loginApi"));
        assertEquals(2100, get(GUARDED, "AT-bad").getIntValue("code"));
        // queryInfoByKey is let through with no token.
        assertEquals(200, get("/jckj/client/system/queryInfoByKey", null, "systemKey", "jckj").getIntValue("code"));
    }

    @Test
    void goodTokenIsCachedAndTheLogoutNoticeDropsIt() {
        String token = token("admin", "Admin@123");
        assertEquals(200, get(GUARDED, token).getIntValue("code"));
        StringRedisTemplate redis = STUB.getBean(StringRedisTemplate.class);
        // The stored content is kept so it can be put back below, and its TGT is read from it.
        String content = redis.opsForValue().get("SSO_" + token);
        redis.delete("SSO_" + token);
        // With the Redis entry gone the token still passes, because the first call left it in the
        // API's local session.
        assertEquals(200, get(GUARDED, token).getIntValue("code"), "served from the local session");

        redis.opsForValue().set("SSO_" + token, content);
        String tgt = JSONObject.parseObject(content).getJSONObject("codeContent").getString("tgt");
        // Removing the TGT on the server makes the next call fail, even though the local session
        // had served the token before.
        STUB.getBean(AccessTokenManager.class).remove(tgt);
        assertEquals(2100, get(GUARDED, token).getIntValue("code"));
    }

    @Test
    void localSessionExpiresAtHalfItsLifetime() throws InterruptedException {
        RpcAccessToken local = new RpcAccessToken();
        local.setAccessToken("AT-local-only");
        // A lifetime of 4 seconds gives a local expiry at half of it, 2 seconds, so sleeping 2100
        // ms goes just past it.
        local.setExpiresIn(4);
        local.setUser(new SsoUser());
        local.getUser().setId("u-local");
        SessionUtils.setAccessToken(null, local);
        SessionUtils.setAccessToken(null, null);
        // Only the local session knows this token; the server was never given it.
        assertEquals(200, get(GUARDED, "AT-local-only").getIntValue("code"));
        Thread.sleep(2100);
        assertEquals(2100, get(GUARDED, "AT-local-only").getIntValue("code"));
    }

    @Test
    void appFlagGivesTheAppLifetime() {
        JSONObject app = data(login("admin", "Admin@123", "appFlag", "true"));
        // appFlag=true gives 86400 seconds instead of the 7200 an ordinary login gets, and the
        // Redis TTL follows the longer lifetime.
        assertEquals(86400, app.getIntValue("expiresIn"));
        long ttl = STUB.getBean(StringRedisTemplate.class).getExpire("SSO_" + app.getString("accessToken"));
        assertTrue(ttl > 7200, "ttl " + ttl);
    }

    @Test
    void tokenStoreForgetsARemovedTgtAndItsOnlineUser() {
        AccessTokenManager manager = STUB.getBean(AccessTokenManager.class);
        AccessTokenContent content = new AccessTokenContent();
        content.setCodeContent(new CodeContent());
        content.getCodeContent().setTgt("TGT-store-test");
        content.setUser(new SsoUser());
        content.getUser().setId("u-store-test");
        manager.create("AT-store-test", content);
        assertEquals("u-store-test", manager.get("AT-store-test").getUser().getId());
        // refresh answers true while the token exists, and the user appears once among the online
        // users.
        assertTrue(manager.refresh("AT-store-test"));
        assertEquals(1, manager.getOnlineUsers("u-store-test").size());

        // Removing by TGT forgets the token, turns refresh false, and drops the user from the
        // online list.
        manager.remove("TGT-store-test");
        assertNull(manager.get("AT-store-test"));
        assertFalse(manager.refresh("AT-store-test"));
        assertTrue(manager.getOnlineUsers("u-store-test").isEmpty());
    }

    @Test
    void singleUserModeEndsTheUsersLoginsUnderOtherTgts() {
        AccessTokenManager manager = STUB.getBean(AccessTokenManager.class);
        PropertyConfig config = STUB.getBean(PropertyConfig.class);
        // Single-user mode is on only around the two creates, and finally restores it so that
        // other tests keep multiple logins.
        config.setSingeUser(true);
        try {
            for (String n : new String[] {"1", "2"}) {
                AccessTokenContent content = new AccessTokenContent();
                content.setCodeContent(new CodeContent());
                content.getCodeContent().setTgt("TGT-single-" + n);
                content.setUser(new SsoUser());
                content.getUser().setId("u-single");
                manager.create("AT-single-" + n, content);
            }
        } finally {
            config.setSingeUser(false);
        }
        // Creating the second token under another TGT ended the first token of the same user.
        assertNull(manager.get("AT-single-1"));
        assertEquals("u-single", manager.get("AT-single-2").getUser().getId());
        // Removes the remaining token so it does not linger in the store.
        manager.remove("TGT-single-2");
    }
}
