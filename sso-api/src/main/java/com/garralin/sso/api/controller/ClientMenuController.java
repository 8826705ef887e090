/*
 * Exposes two read-only JSON lookups of a menu's sub-functions, one named as a flat list and one
 * as a tree, both delegating to MenuClient. Each wraps the returned list in a success Result.
 * Neither handler catches exceptions, so a client failure surfaces as a handler error rather than
 * as a failed Result.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.MenuClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysSubFunction;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "菜单相关接口")
@RestController
@RequestMapping("/jckj/client/menu")
public class ClientMenuController {
    @Autowired
    private MenuClient menuClient;

    @ApiOperation(value = "查询子功能")
    @RequestMapping(value = "/querySubFunctions", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<List<RpcSysSubFunction>> querySubFunctions(HttpServletRequest request,
                                                             @ApiParam("菜单ID") @RequestParam("menuId") String menuId) throws Exception {
        return Result.createSuccess(menuClient.getSubFunctions(menuId));
    }

    @ApiOperation(value = "查询子功能树")
    @RequestMapping(value = "/querySubFunctionTree", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<List<RpcSysSubFunction>> querySubFunctionTree(HttpServletRequest request,
                                                             @ApiParam("菜单ID") @RequestParam("menuId") String menuId) throws Exception {
        return Result.createSuccess(menuClient.getSubFunctionTree(menuId));
    }

}
