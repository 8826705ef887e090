/*
 * Endpoints about registered systems: looking up a system's info by key, listing a system's
 * tenants by id, and saving a consultation record. The two GET handlers wrap SystemClient's value
 * in a success Result. saveSystemConsult returns the client's Result directly, so it is the only
 * handler here that can return a non-success Result without an exception.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.SystemClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysSystemConsult;
import com.garralin.sso.client.rpc.RpcSysTenant;
import com.garralin.sso.client.rpc.RpcSystemInfoDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "系统相关接口")
@RestController
@RequestMapping("/jckj/client/system")
public class ClientSystemController {
    @Autowired
    private SystemClient systemClient;

    @ApiOperation(value = "根据系统键查询系统信息")
    @RequestMapping(value = "/queryInfoByKey", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<RpcSystemInfoDTO> queryInfoByKey(HttpServletRequest request,
                                                   @ApiParam("系统键") @RequestParam("systemKey") String systemKey) throws Exception {
        return Result.createSuccess(systemClient.querySystemInfoByKey(systemKey));
    }

    @ApiOperation(value = "查询租户列表")
    @RequestMapping(value = "/queryTenants", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<List<RpcSysTenant>> queryTenants(HttpServletRequest request,
                                                             @ApiParam("系统ID") @RequestParam("systemId") String systemId) throws Exception {
        return Result.createSuccess(systemClient.queryTenants(systemId));
    }

    @ApiOperation(value = "保存系统咨询")
    @RequestMapping(value = "/saveSystemConsult", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result saveSystemConsult(@ApiParam("系统咨询信息") @RequestBody RpcSysSystemConsult consult) throws Exception {
        return systemClient.saveSystemConsult(consult) ;
    }


}
