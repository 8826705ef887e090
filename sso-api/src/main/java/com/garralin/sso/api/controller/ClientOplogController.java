/*
 * Records an operation-log entry for a menu action. The POST's parameters go to
 * OpLogClient.addMenuOplog, and an empty success Result is returned once that call completes
 * without throwing.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.OpLogClient;
import com.garralin.sso.client.rpc.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "操作日志相关接口")
@RestController
@RequestMapping("/jckj/client/syslog")
public class ClientOplogController {
    @Autowired
    private OpLogClient opLogClient;
    @ApiOperation(value = "添加菜单操作日志")
    @RequestMapping(value = "/addMenuOplog", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result<Void> addMenuOplog(HttpServletRequest request,
                                @ApiParam("参数详情") @RequestParam(value = "paramDetail", required = false) String paramDetail,
                                @ApiParam("系统键") @RequestParam(value = "systemKey", required = true) String systemKey,
                                     @ApiParam("菜单ID") @RequestParam(value = "menuId", required = true) String menuId,
                                     @ApiParam("功能ID") @RequestParam(value = "functionId", required = false) String functionId) throws Exception {
        // systemKey and menuId are required by Spring binding. functionId and paramDetail may
        // arrive as null and are passed on as they are.
        this.opLogClient.addMenuOplog(systemKey, menuId, functionId, paramDetail);
        return Result.createSuccess();
    }
}
