/*
 * Drives the login routes of the API over HTTP against the stub SSO server, checking both the
 * issued tokens and the refusal messages. Captcha and SMS codes are never returned by the routes.
 * Each test therefore first obtains a uid and then reads the code the stub server logged for that
 * uid. The QR and WeChat flows depend on call order: a key or state is issued, then confirmed or
 * bound, and only then is its status polled.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Login through the program's routes against the stand-in.
 */
class LoginTest extends SsoTestSupport {

    private static final String LOGIN = "/jckj/client/login/";

    @Test
    void passwordLoginChecksCaptchaAndPassword() {
        JSONObject token = data(login("zhangsan", "Zhang@123"));
        assertEquals("u3", token.getJSONObject("user").getString("id"));
        assertEquals(7200, token.getIntValue("expiresIn"));

        String uid = captchaUid();
        // Chooses a captcha that cannot match the logged one: if the real code is abcd it sends
        // abce, otherwise it sends abcd.
        String wrongCaptcha = logged("captcha " + uid).equals("abcd") ? "abce" : "abcd";
        JSONObject refused = post(LOGIN + "loginByPassword", null, "username", "zhangsan", "password", "Zhang@123",
                "code", wrongCaptcha, "uid", uid);
        assertEquals("验证码错误", refused.getString("message"));
        // login() supplies the correct captcha, so this refusal can only come from the password
        // check.
        assertEquals("用户名或密码错误", login("zhangsan", "wrong").getString("message"));
    }

    @Test
    void smsLoginChecksTheCodeOfThePhone() {
        String[] sms = sms("13800000001");
        // Appending a digit makes the code wrong while keeping a valid uid, so only the code
        // comparison fails.
        JSONObject refused = post(LOGIN + "loginBySms", null, "phoneNumber", "13800000001", "code", sms[1] + "0",
                "uid", sms[0]);
        assertEquals("短信验证码错误", refused.getString("message"));
        JSONObject token = data(post(LOGIN + "loginBySms", null, "phoneNumber", "13800000001", "code", sms[1],
                "uid", sms[0]));
        assertEquals("admin", token.getJSONObject("user").getString("account"));
        // With checkUser=true the SMS route refuses a phone that has no registered user, here
        // 13900000000.
        assertEquals("手机号未注册", get(LOGIN + "getSmsCode", null, "phoneNumber", "13900000000", "checkUser", "true")
                .getString("message"));
    }

    @Test
    void qrLoginIsConfirmedByThePhonesToken() {
        JSONObject app = data(login("zhangsan", "Zhang@123"));
        String key = data(get(LOGIN + "getQrCode", null)).getString("key");
        assertEquals("WAITING", get(LOGIN + "getQrStatus", null, "key", key).getString("data"));
        // An unknown app token cannot confirm the key and gets code 1000. The key stays usable for
        // the confirming call below.
        assertEquals(1000, post(LOGIN + "loginByQr", null, "token", "unknown", "key", key).getIntValue("code"));

        // Confirming with the phone's real access token moves the key from WAITING to CONFIRMED.
        // checkQrCode then answers that token's user.
        data(post(LOGIN + "loginByQr", null, "token", app.getString("accessToken"), "key", key));
        assertEquals("CONFIRMED", get(LOGIN + "getQrStatus", null, "key", key).getString("data"));
        assertEquals("u3", data(get(LOGIN + "checkQrCode", null, "key", key)).getString("id"));
        // Refreshing with the refresh token hands back the same access token rather than a new
        // one.
        JSONObject refreshed = data(get(LOGIN + "refreshQrLogin", null, "refreshToken", app.getString("refreshToken")));
        assertEquals(app.getString("accessToken"), refreshed.getString("accessToken"));
    }

    @Test
    void caAndOnePassLoginFindTheirUser() {
        assertEquals("u3", data(post(LOGIN + "loginByCa", null, "usercert", "CA-CERT-ZHANGSAN", "oauthname", "GDCA"))
                .getJSONObject("user").getString("id"));
        assertEquals("证书无效", post(LOGIN + "loginByCa", null, "usercert", "CA-CERT-ZHANGSAN", "oauthname", "other")
                .getString("message"));
        assertEquals("u3", data(post(LOGIN + "loginByOne", null, "processId", "one-process-1", "token", "one-token-1"))
                .getJSONObject("user").getString("id"));
    }

    @Test
    void wechatLoginBindAndUnbind() {
        String url = get(LOGIN + "loginByWx", null, "back", "http://localhost/back").getString("data");
        // The state is everything after "state=" in the returned URL; the offset 6 skips the six
        // characters of "state=" itself.
        String state = url.substring(url.indexOf("state=") + 6);
        JSONObject token = data(get(LOGIN + "wxLoginCallback", null, "code", "wx-code-zhangsan", "state", state));
        assertEquals("u3", token.getJSONObject("user").getString("id"));
        assertEquals("CONFIRMED", get(LOGIN + "wxLoginStatus", null, "state", state).getString("data"));

        url = get(LOGIN + "loginByWx", null).getString("data");
        state = url.substring(url.indexOf("state=") + 6);
        // An unknown WeChat code yields no data and leaves the state UNBIND. bindWxUser then
        // resolves that state by using an SMS-verified phone.
        assertNull(get(LOGIN + "wxLoginCallback", null, "code", "wx-code-new", "state", state).get("data"));
        assertEquals("UNBIND", get(LOGIN + "wxLoginStatus", null, "state", state).getString("data"));
        String[] sms = sms("13800000002");
        JSONObject bound = data(post(LOGIN + "bindWxUser", null, "state", state, "phone", "13800000002", "uid", sms[0],
                "verifyCode", sms[1]));
        assertEquals("u2", bound.getJSONObject("user").getString("id"));

        // guest first binds a WeChat account through wxBindCallback, so that it has a binding to
        // unbind.
        String guest = token("guest", "Guest@123");
        data(get(LOGIN + "wxBindCallback", null, "code", "wx-code-other", "token", guest));
        sms = sms("13800000004");
        // A wrong verify code makes the unbind fail with 1000. The next call, with the logged
        // code, succeeds.
        assertEquals(1000, post(LOGIN + "wxUnbindUser", guest, "uid", sms[0], "verifyCode", "x").getIntValue("code"));
        data(post(LOGIN + "wxUnbindUser", guest, "uid", sms[0], "verifyCode", sms[1]));
    }

    @Test
    void logoutEndsTheTokenOnTheServerAndLocally() {
        String token = token("zhangsan", "Zhang@123");
        assertEquals(200, get("/jckj/client/user/validSecure", token).getIntValue("code"));
        assertTrue(get(LOGIN + "loginOut", token).getBoolean("data"));
        // After loginOut the same token fails the guarded route with 2100, the need-login code.
        assertEquals(2100, get("/jckj/client/user/validSecure", token).getIntValue("code"));
        // The server's token query no longer returns that token either.
        assertNotEquals(token, data(get("/jckj/client/oauth2/query_access_token", null, "access_token", token))
                .getString("accessToken"));
    }
}
