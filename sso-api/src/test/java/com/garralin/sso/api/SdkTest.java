/*
 * Calls the SDK client beans of the running API directly, to cover methods that no route exposes.
 * The clients take the access token from the current request context. Each test therefore first
 * binds a mock request carrying a token to the thread with inRequest. The AfterEach hook clears
 * that binding, so it cannot leak into the next test on the same thread.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.client.OpLogClient;
import com.garralin.sso.client.client.OrganizationClient;
import com.garralin.sso.client.client.RoleClient;
import com.garralin.sso.client.client.SsoClient;
import com.garralin.sso.client.client.TenantClient;
import com.garralin.sso.client.client.UserClient;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcOplog;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.util.SsoCheckLogin;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * The SDK calls that no route reaches, made on the program's beans inside a request.
 */
class SdkTest extends SsoTestSupport {

    @AfterEach
    void leaveRequest() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void ssoClientRefreshesRevokesAndExchangesCodes() {
        JSONObject login = data(login("admin", "Admin@123"));
        inRequest(login.getString("accessToken"));
        SsoClient sso = API.getBean(SsoClient.class);
        assertEquals("u1", sso.getUserInfo().getId());
        assertEquals(login.getString("accessToken"), sso.refreshToken(login.getString("refreshToken")).getAccessToken());
        // An unknown refresh token makes the client throw IllegalStateException instead of
        // returning a value.
        assertThrows(IllegalStateException.class, () -> sso.refreshToken("RT-none"));

        // An access code issued for the login token exchanges for a new, different access token of
        // the same user.
        String code = sso.getAccessCode(login.getString("accessToken"));
        RpcAccessToken exchanged = sso.getAccessToken(code);
        assertNotEquals(login.getString("accessToken"), exchanged.getAccessToken());
        assertEquals("u1", sso.queryAccessToken(exchanged.getAccessToken()).getUser().getId());
        // A code can be exchanged only once; a second exchange throws.
        assertThrows(IllegalStateException.class, () -> sso.getAccessToken(code));
        assertEquals("u1", sso.getAccessToken("admin", "Admin@123").getUser().getId());

        inRequest(exchanged.getAccessToken());
        // The bound request now carries the exchanged token, which is the one being revoked.
        sso.revokeAccessToken(exchanged.getAccessToken());
        assertEquals("", sso.queryAccessToken(exchanged.getAccessToken()).getAccessToken());
        // Revoking the exchanged token also ends the original login, because both came from the
        // same TGT. An ended token queries as an empty string.
        assertEquals("", sso.queryAccessToken(login.getString("accessToken")).getAccessToken(), "same TGT");
    }

    @Test
    void userClientReadsAndUpdatesUsers() {
        inRequest(token("tenantadmin", "Tenant@123"));
        UserClient users = API.getBean(UserClient.class);
        assertEquals("zhangsan", users.getUserInfo("u3").getAccount());
        assertEquals("13800000002", users.getCurrentUserRealTel());
        assertEquals(1, users.getUserList("张").size());
        assertTrue(users.getUserOnlineStatInfo().getOnlineUsers().stream().anyMatch(u -> u.getId().equals("u2")));
        // A wrong old password is answered with false rather than an exception.
        assertFalse(users.modifyCurrentUserPassword("wrong", "x"));

        RpcSysUser update = new RpcSysUser();
        update.setEmail("tenant@example.com");
        // Only the email is set on the update, and the change is read back through
        // getCurrentUserInfo.
        assertTrue(users.modifyCurrentUserInfo(update));
        assertEquals("tenant@example.com", users.getCurrentUserInfo().getEmail());
    }

    @Test
    void organisationAndRoleClientsFilterByTheirWord() {
        inRequest(token("admin", "Admin@123"));
        OrganizationClient orgs = API.getBean(OrganizationClient.class);
        // A null filter returns all four organisations, while 财务 narrows the tree to a root whose
        // first child is o4.
        assertEquals(4, orgs.getOrgList(null).size());
        assertEquals("o4", orgs.getOrgTree("财务").get(0).getChildren().get(0).getId());
        RoleClient roles = API.getBean(RoleClient.class);
        assertEquals("r2", roles.queryRoleTree(null).get(0).getChildren().get(0).getId());
        assertEquals(1, roles.queryRoleList("访").size());
        // The role ids are passed as a single comma-separated string.
        assertEquals(2, roles.queryRoleUsers("r2,r9").size());
    }

    @Test
    void opLogAndTenantClients() {
        inRequest(token("tenantadmin", "Tenant@123"));
        RpcOplog oplog = new RpcOplog();
        oplog.setOperation("export-17");
        assertTrue(API.getBean(OpLogClient.class).addOplog(oplog));
        assertTrue(logged("oplog").contains("export-17"));
        // tenantadmin is a tenant admin and admin is not. Rebinding the request is enough to
        // switch users between the two calls.
        assertTrue(API.getBean(TenantClient.class).isTenantAdmin());
        inRequest(token("admin", "Admin@123"));
        assertFalse(API.getBean(TenantClient.class).isTenantAdmin());
        inRequest(null);
        // With a request that carries no token, addOplog answers false instead of throwing.
        assertFalse(API.getBean(OpLogClient.class).addOplog(oplog));
    }

    @Test
    void userLogutEndsTheTgtOfTheTgcCookie() {
        // Logs in on the stub server directly rather than through the API, so that the response
        // carries the TGC cookie the logout URL needs. uncheckCaptcha=true lets it skip the
        // captcha.
        HttpResponse login = HttpRequest.post(STUB_URL + "/oauth2/access_token").form("appId", "jckj-client")
                .form("appSecret", "jckj-client-secret").form("grantType", "password").form("username", "admin")
                .form("password", "Admin@123").form("uncheckCaptcha", "true").execute();
        String token = JSON.parseObject(login.body()).getJSONObject("data").getString("accessToken");
        // userLogut builds the server logout URL from the back address and the request that
        // carries the token.
        String url = new SsoCheckLogin(STUB_URL).userLogut("http://localhost/back", inRequest(token));
        // Following that URL with the TGC cookie ends the TGT and redirects to the back address
        // given above.
        try (HttpResponse logout = HttpRequest.get(url).cookie(login.getCookie("TGC")).execute()) {
            assertEquals("http://localhost/back", logout.header("Location"));
        }
        // Afterwards the token of that TGT queries as empty.
        assertEquals("", API.getBean(SsoClient.class).queryAccessToken(token).getAccessToken());
    }
}
