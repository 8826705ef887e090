/*
 * Exercises the registration routes without any token: the account and phone repeat checks,
 * registering a user, and the organisation and region trees filtered by a word. Registration uses
 * random eight-digit suffixes, so repeated runs against the same store do not collide on account
 * or phone.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSONArray;
import com.garralin.sso.client.rpc.RpcSysUserRegister;

import org.junit.jupiter.api.Test;

/**
 * Registration through the program's routes, before any login.
 */
class RegisterTest extends SsoTestSupport {

    private static final String REGISTER = "/jckj/client/register/";

    @Test
    void repeatChecksAnswerWhetherAccountOrTelIsTaken() {
        // data is true when the account already exists. The route and its parameter are spelled
        // accout, and the test must keep that spelling.
        assertTrue(post(REGISTER + "checkAccoutRepeat", null, "accout", "zhangsan").getBoolean("data"));
        assertFalse(post(REGISTER + "checkAccoutRepeat", null, "accout", "nobody").getBoolean("data"));
        assertTrue(post(REGISTER + "checkTelRepeat", null, "tel", "13800000003").getBoolean("data"));
        assertFalse(post(REGISTER + "checkTelRepeat", null, "tel", "13900000009").getBoolean("data"));
    }

    @Test
    void registeredUserCanLogInAndTakenAccountIsRefused() {
        RpcSysUserRegister user = new RpcSysUserRegister();
        user.setAccount("user" + RandomUtil.randomNumbers(8));
        user.setPassword("New@123");
        user.setName("新用户");
        user.setTel("139" + RandomUtil.randomNumbers(8));
        assertEquals(200, postJson(REGISTER + "registerUser", null, user).getIntValue("code"));
        // The new user can log in at once, and the test expects userCatalog 3 for a
        // self-registered user.
        assertEquals(3, data(login(user.getAccount(), "New@123")).getJSONObject("user").getIntValue("userCatalog"));

        // A fresh phone leaves the duplicate account as the only reason for refusal.
        user.setTel("139" + RandomUtil.randomNumbers(8));
        assertEquals("账号已存在", postJson(REGISTER + "registerUser", null, user).getString("message"));
        // Conversely, a new account combined with the taken phone 13800000003 isolates the phone
        // check.
        user.setAccount("other" + user.getAccount());
        user.setTel("13800000003");
        assertEquals("手机号已存在", postJson(REGISTER + "registerUser", null, user).getString("message"));
    }

    @Test
    void organisationTreeIsFilteredByItsWord() {
        JSONArray tree = get(REGISTER + "queryOrgTree", null, "filterParam", "开发").getJSONArray("data");
        // Filtering by 开发 keeps the path from the root to its child and then to o3. The root ends
        // up with exactly one child.
        assertEquals("o3", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getJSONArray("children")
                .getJSONObject(0).getString("id"));
        assertEquals(1, tree.getJSONObject(0).getJSONArray("children").size());
    }

    @Test
    void regionTreeNestsCitiesInTheirProvince() {
        JSONArray tree = get(REGISTER + "queryRegionTree", null).getJSONArray("data");
        // Unfiltered, the tree has two provinces, and the first of them holds two cities.
        assertEquals(2, tree.size());
        assertEquals(2, tree.getJSONObject(0).getJSONArray("children").size());
        // Filtering by 北京 leaves a single root instead of two.
        assertEquals(1, get(REGISTER + "queryRegionTree", null, "filterParam", "北京").getJSONArray("data").size());
    }
}
