/*
 * Checks, as admin on menu m3, that the sub-function routes return both a flat list and a tree. It
 * also checks that a menu operation log posted to the API reaches the stub server with its
 * function id, detail and the caller's user id.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;

/**
 * Menu sub-functions and the menu operation log through the program's routes.
 */
class MenuOplogTest extends SsoTestSupport {

    @Test
    void subFunctionsOfAMenuAsListAndTree() {
        String token = token("admin", "Admin@123");
        JSONArray list = get("/jckj/client/menu/querySubFunctions", token, "menuId", "m3").getJSONArray("data");
        assertEquals(3, list.size());
        JSONArray tree = get("/jckj/client/menu/querySubFunctionTree", token, "menuId", "m3").getJSONArray("data");
        // The list holds three functions, but the tree has only two roots, with f3 as the first
        // child of the second root.
        assertEquals(2, tree.size());
        assertEquals("f3", tree.getJSONObject(1).getJSONArray("children").getJSONObject(0).getString("id"));
    }

    @Test
    void menuOplogReachesTheServerWithItsFunctionAndDetail() {
        String token = token("admin", "Admin@123");
        data(post("/jckj/client/syslog/addMenuOplog", token, "systemKey", "jckj", "menuId", "m3", "functionId", "f1",
                "paramDetail", "detail-42"));
        // logged gives the text after the last ": " of the latest oplog line, which is the JSON
        // the stub server received. u1 is admin's id.
        String logged = logged("oplog");
        assertEquals(true, logged.contains("\"functionId\":\"f1\"") && logged.contains("\"paramDetail\":\"detail-42\"")
                && logged.contains("\"userId\":\"u1\""), logged);
    }
}
