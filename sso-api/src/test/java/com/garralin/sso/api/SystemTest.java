/*
 * Checks the system routes: system info by key before any login, the tenants of system s1, and
 * saving a consult. The consult test confirms the content arrived by reading the stub log. It then
 * expects a refusal for an unknown system key.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.client.SystemClient;
import com.garralin.sso.client.rpc.RpcSysSystemConsult;

import org.junit.jupiter.api.Test;

/**
 * System information, tenants and consults through the program's routes.
 */
class SystemTest extends SsoTestSupport {

    @Test
    void systemInfoByKeyBeforeLogin() {
        JSONObject info = data(get("/jckj/client/system/queryInfoByKey", null, "systemKey", "jckj"));
        assertEquals("s1", info.getJSONObject("system").getString("id"));
        assertEquals("cas", info.getJSONObject("theme").getString("loginTheme"));
        // The same lookup through the SDK bean works with no request bound to the thread.
        assertEquals("s1", API.getBean(SystemClient.class).querySystemInfoByKey("jckj").getSystem().getId(),
                "called outside a request");
        assertEquals(1, info.getJSONArray("ucenterMenu").size());
        // An unknown key is refused with a message rather than returning empty data.
        assertEquals("系统不存在", get("/jckj/client/system/queryInfoByKey", null, "systemKey", "none")
                .getString("message"));
    }

    @Test
    void tenantsOfASystem() {
        String token = token("admin", "Admin@123");
        // The first tenant of s1 has u2 as its admin user.
        assertEquals("u2", get("/jckj/client/system/queryTenants", token, "systemId", "s1").getJSONArray("data")
                .getJSONObject(0).getString("adminUserId"));
    }

    @Test
    void saveSystemConsultIsKeptForAKnownSystem() {
        String token = token("admin", "Admin@123");
        RpcSysSystemConsult consult = new RpcSysSystemConsult();
        consult.setSystemKey("jckj");
        consult.setContent("question-7");
        data(postJson("/jckj/client/system/saveSystemConsult", token, consult));
        assertEquals(true, logged("system consult").contains("question-7"));
        consult.setSystemKey("none");
        // Saving under the unknown key none is refused with code 1000.
        assertEquals(1000, postJson("/jckj/client/system/saveSystemConsult", token, consult).getIntValue("code"));
    }
}
