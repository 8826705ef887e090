/*
 * Serves the current-user endpoints under /jckj/client/user. Each handler makes exactly one call
 * on the injected UserClient and wraps its return value in a success Result, so an exception from
 * the client propagates instead of being turned into a Result. Access is declared per method with
 * RequireAuth: the password and user-info endpoints use commonUser, the system and menu lookups
 * use None, and validSecure has no annotation. No handler reads the HttpServletRequest it
 * receives.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.annotation.RequireAuth;
import com.garralin.sso.client.client.UserClient;
import com.garralin.sso.client.enums.RoleLevelEnum;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcSysMenu;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.rpc.RpcUserSystem;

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

/**
 * Holds no state of its own besides the client, so handlers share nothing except that
 * collaborator.
 */
@Api(tags = "用户相关接口")
@RestController
@RequestMapping("/jckj/client/user")
public class ClientUserController {
    /**
     * The only dependency; every handler's result comes from a single method on it, with nothing
     * added but the success wrapper.
     */
    @Autowired
    private UserClient userClient;

    /**
     * The only handler here without RequireAuth. The optional systemKey is bound but never
     * forwarded, so its value has no effect on the result.
     */
    @ApiOperation(value = "检查安全状态")
    @RequestMapping(value = "/validSecure", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<Boolean> validSecure(HttpServletRequest request,
                                @ApiParam("系统键") @RequestParam(value = "systemKey", required = false) String systemKey) throws Exception {
        // The client call takes no argument, so whatever identifies the caller is resolved outside
        // this method.
        return Result.createSuccess(userClient.validSecure());
    }

    /**
     * Requires the commonUser level. The client call acts on the current user, so only the old and
     * new passwords are sent.
     */
    @ApiOperation(value = "修改密码")
    @RequireAuth(roleLevel = RoleLevelEnum.commonUser)
    @RequestMapping(value = "/changePwd", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result<Boolean> changePwd(HttpServletRequest request,
                                     @ApiParam("旧密码") @RequestParam("oldPwd") String oldPwd,
                                     @ApiParam("新密码") @RequestParam("newPwd") String newPwd) throws Exception {
        // The Boolean is wrapped as success whether it is true or false, so callers must read the
        // data field, not only the status, to learn whether the change happened.
        return Result.createSuccess(userClient.modifyCurrentUserPassword(oldPwd, newPwd));
    }

    /**
     * Unlike changePwd, no old password is taken. The phone number and verification code fields
     * stand in for it, and each of the four required ones binds by Java parameter name.
     */
    @ApiOperation(value = "修改密码（通过短信验证码）")
    @RequireAuth(roleLevel = RoleLevelEnum.commonUser)
    @RequestMapping(value = "/modifyPassword", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public Result<Boolean> modifyPassword(@ApiParam("手机号") @RequestParam String phoneNum,
                                          @ApiParam("验证码") @RequestParam String verifyCode,
                                          @ApiParam("验证码ID") @RequestParam String verifyCodeUid,
                                          @ApiParam("新密码") @RequestParam String password,
                                          @ApiParam("用户系统") @RequestParam(value = "userSys", required = false) String userSys) throws Exception {
        // userSys is optional and is not passed on, so only the four required values reach the
        // client.
        return Result.createSuccess(userClient.modifyPassword( phoneNum, verifyCode, verifyCodeUid, password));
    }

    /**
     * No user id is taken, so one caller cannot ask for another user's details through this
     * endpoint.
     */
    @ApiOperation(value = "获取当前用户信息")
    @RequireAuth(roleLevel = RoleLevelEnum.commonUser)
    @RequestMapping(value = "/getCurrentUserInfo", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<RpcSysUser> getCurrentUserInfo(HttpServletRequest request) throws Exception {
        // A null from the client would still be wrapped as a success Result.
        return Result.createSuccess(userClient.getCurrentUserInfo());
    }

    /**
     * Uses RoleLevelEnum.None rather than commonUser, so it is gated differently from the password
     * and user-info endpoints.
     */
    @ApiOperation(value = "获取用户系统列表")
    @RequireAuth(roleLevel = RoleLevelEnum.None)
    @RequestMapping(value = "/getUserSystems", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<List<RpcUserSystem>> getUserSystems( ) throws Exception {
         // An empty list is still wrapped as success, so "no systems" and a failed lookup differ
         // only in whether an exception was thrown.
         return Result.createSuccess(userClient.getUserSystems());
    }

    /**
     * Both systemId and tenantId are required and bind by parameter name. Menus are fetched for
     * that system within that tenant.
     */
    @ApiOperation(value = "获取用户系统菜单")
    @RequireAuth(roleLevel = RoleLevelEnum.None)
    @RequestMapping(value = "/getUserSystemMenus", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    public Result<List<RpcSysMenu>> getUserSystemMenus(@ApiParam("系统ID") @RequestParam String systemId,
                                                       @ApiParam("租户ID") @RequestParam String tenantId) throws Exception {
        // The two ids are passed in the order systemId, tenantId, and both arrive as unvalidated
        // strings.
        return Result.createSuccess(userClient.getUserTenantSystemMenus(systemId,tenantId));
    }

}
