/*
 * Backs user registration: duplicate checks for account and phone number, the registration itself,
 * and organization and region tree queries. Every handler delegates to RegisterClient. The checks
 * and tree queries wrap the client's value in a success Result, while registerUser passes the
 * client's own Result through untouched.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.RegisterClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysOrganization;
import com.garralin.sso.client.rpc.RpcSysRegion;
import com.garralin.sso.client.rpc.RpcSysUserRegister;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "注册相关接口")
@RestController
@RequestMapping("/jckj/client/register")
public class ClientRegisterController {

    @Autowired
    RegisterClient registerClient;

    @ApiOperation(value = "检查账号是否重复")
    @RequestMapping(value = "/checkAccoutRepeat", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result<Boolean> checkAccoutRepeat(@ApiParam("账号") @RequestParam String accout) throws Exception {
        // The Boolean is wrapped as a success whether it is true or false. The caller must read
        // the Result's data to get the check's answer.
        return Result.createSuccess(registerClient.checkAccoutRepeat(accout));
    }

    @ApiOperation(value = "检查手机号是否重复")
    @RequestMapping(value = "/checkTelRepeat", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result<Boolean> checkTelRepeat(@ApiParam("手机号") @RequestParam String tel) throws Exception {
        return Result.createSuccess(registerClient.checkTelRepeat(tel));
    }

    @ApiOperation(value = "注册用户")
    @RequestMapping(value = "/registerUser", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result registerUser(@ApiParam("用户注册信息") @RequestBody RpcSysUserRegister user) throws Exception {
        // The client's raw-typed Result is returned as is, so its status and payload are decided
        // entirely by RegisterClient.
        return registerClient.registerUser(user);
    }

    @ApiOperation(value = "查询组织机构树")
    @RequestMapping(value = "/queryOrgTree", method = RequestMethod.GET)
    @ResponseBody
    public Result<List<RpcSysOrganization>> getOrgTree(@ApiParam("过滤参数") @RequestParam(value = "filterParam", required = false) String filterParam) throws Exception {
        return Result.createSuccess(registerClient.getOrgTree(filterParam));
    }

    @ApiOperation(value = "查询区域树")
    @RequestMapping(value = "/queryRegionTree", method = RequestMethod.GET)
    @ResponseBody
    public Result<List<RpcSysRegion>> queryRegionTree(@ApiParam("过滤参数") @RequestParam(value = "filterParam", required = false) String filterParam) throws Exception {
        return Result.createSuccess(registerClient.getRegionTree(filterParam));
    }

}
