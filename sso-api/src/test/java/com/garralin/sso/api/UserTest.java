/*
 * Tests the user routes of the API with real logins: whether the password must be reset, changing
 * and resetting the password, and the current user with its system menus. It also checks the
 * @RequireAuth role gate. Over HTTP the gate refuses guest on common user routes. Called directly
 * with no user, it writes a need-login body and throws. The password tests set the original
 * password back so that later logins keep working.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garralin.sso.api.controller.ClientUserController;
import com.garralin.sso.client.util.SessionUtils;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The user routes of the program, with the role gate of @RequireAuth.
 */
class UserTest extends SsoTestSupport {

    private static final String USER = "/jckj/client/user/";

    @Test
    void validSecureTellsWhetherThePasswordMustBeReset() {
        // guest must reset its password and admin need not.
        assertTrue(get(USER + "validSecure", token("guest", "Guest@123")).getBoolean("data"));
        assertFalse(get(USER + "validSecure", token("admin", "Admin@123")).getBoolean("data"));
    }

    @Test
    void changePwdChecksTheOldPassword() {
        String token = token("tenantadmin", "Tenant@123");
        // A wrong old password answers false, and the password stays unchanged.
        assertFalse(post(USER + "changePwd", token, "oldPwd", "wrong", "newPwd", "Tenant@456").getBoolean("data"));
        assertTrue(post(USER + "changePwd", token, "oldPwd", "Tenant@123", "newPwd", "Tenant@456").getBoolean("data"));
        // The new password works for a fresh login.
        assertEquals(200, login("tenantadmin", "Tenant@456").getIntValue("code"));
        // Sets the password back using the still-valid first token, so that other tests can log in
        // as tenantadmin.
        assertTrue(post(USER + "changePwd", token, "oldPwd", "Tenant@456", "newPwd", "Tenant@123").getBoolean("data"));
    }

    @Test
    void modifyPasswordChecksTheSmsCodeAndClearsTheReset() {
        String token = token("zhangsan", "Zhang@123");
        assertTrue(get(USER + "validSecure", token).getBoolean("data"));
        String[] sms = sms("13800000003");
        // A wrong verify code answers false and leaves the reset flag set.
        assertFalse(post(USER + "modifyPassword", token, "phoneNum", "13800000003", "verifyCode", "x",
                "verifyCodeUid", sms[0], "password", "Zhang@123").getBoolean("data"));
        assertTrue(post(USER + "modifyPassword", token, "phoneNum", "13800000003", "verifyCode", sms[1],
                "verifyCodeUid", sms[0], "password", "Zhang@123").getBoolean("data"));
        // After the SMS-verified reset, validSecure turns false for the same token.
        assertFalse(get(USER + "validSecure", token).getBoolean("data"));
    }

    @Test
    void roleGateRefusesAGuestOnCommonUserRoutesButNotOnNone() {
        String guest = token("guest", "Guest@123");
        // The gate answers guest with 游客无访问权限 on getCurrentUserInfo and changePwd.
        assertEquals("游客无访问权限", get(USER + "getCurrentUserInfo", guest).getString("message"));
        assertEquals("游客无访问权限", post(USER + "changePwd", guest, "oldPwd", "Guest@123", "newPwd", "x")
                .getString("message"));
        // getUserSystems is open to guest, so it returns data instead of the refusal.
        assertEquals("s1", get(USER + "getUserSystems", guest).getJSONArray("data").getJSONObject(0).getString("id"));
    }

    /** as with sso.enable=false: no filter before the gate */
    @Test
    void roleGateAnswersNeedLoginAndStopsTheRouteWithoutAUser() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Binds a request with no token together with a response the gate can write into. No
        // filter runs on this direct call.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), response));
        SessionUtils.setAccessToken(null, null);
        try {
            // The gate throws, so the body of changePwd does not run.
            assertThrows(RuntimeException.class, () -> API.getBean(ClientUserController.class).changePwd(null, "a", "b"));
            // The body the gate wrote into the mock response carries code 2100.
            assertEquals(2100, JSON.parseObject(response.getContentAsString()).getIntValue("code"));
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    void currentUserInfoIsTheTokensUser() {
        // The route answers the account of the token's own user.
        assertEquals("tenantadmin", data(get(USER + "getCurrentUserInfo", token("tenantadmin", "Tenant@123")))
                .getString("account"));
    }

    @Test
    void userSystemMenusAreTheSystemsMenuTreeForItsTenant() {
        String token = token("admin", "Admin@123");
        JSONArray menus = get(USER + "getUserSystemMenus", token, "systemId", "s1", "tenantId", "t1")
                .getJSONArray("data");
        // For tenant t1, the second root menu of s1 holds m3 as its first child.
        assertEquals("m3", menus.getJSONObject(1).getJSONArray("children").getJSONObject(0).getString("id"));
        // A tenant that does not have the system, here t9, is refused with 租户无此系统.
        assertEquals("租户无此系统", get(USER + "getUserSystemMenus", token, "systemId", "s1", "tenantId", "t9")
                .getString("message"));
    }
}
