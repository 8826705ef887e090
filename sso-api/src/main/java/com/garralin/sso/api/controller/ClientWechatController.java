/*
 * Exposes WeChat login and WeChat account binding as HTTP endpoints under /jckj/client/login, each
 * passing its request parameters straight to the injected LoginClient and wrapping the answer in a
 * Result. The state value is the one parameter shared by the login callback, the status query and
 * the bind call. Endpoints that get a token or string return it as success data, while the
 * bind-by-scan and unbind endpoints turn the client's boolean into either an empty success or an
 * error Result.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.LoginClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "微信相关接口")
@RestController
@RequestMapping(value = "/jckj/client/login")
public class ClientWechatController {
    /**
     * All work is done by this client; the controller keeps no state of its own.
     */
    @Autowired
    private LoginClient loginClient;

    @ApiOperation("微信登录")
    @RequestMapping(value = "/loginByWx", method = { RequestMethod.GET, RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<String> loginByWx(@ApiParam("回调地址") @RequestParam(value = "back", required = false) String back) {
        // back is optional, so null reaches loginByWx when the caller omits it; the returned
        // string is passed back unchanged as success data.
        return Result.createSuccess(loginClient.loginByWx(back));
    }

    @ApiOperation("微信登录回调")
    @RequestMapping(value = "/wxLoginCallback", method = { RequestMethod.GET, RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<RpcAccessToken> wxLoginCallback(
        @ApiParam("微信授权码") @RequestParam("code") String code,
        @ApiParam("状态") @RequestParam("state") String state) {
        // code and state are required, so Spring rejects a request missing either before this
        // method runs.
        return Result.createSuccess(loginClient.wxLoginCallback(code, state));
    }

    @ApiOperation("微信登录状态")
    @RequestMapping(value = "/wxLoginStatus", method = { RequestMethod.GET, RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<String> wxLoginStatus(@ApiParam("状态") @RequestParam("state") String state) {
        // Queried with the same state value used by the callback; the client's string is returned
        // as is.
        return Result.createSuccess(loginClient.wxLoginStatus(state));
    }

    @ApiOperation(value = "绑定微信用户", notes = "微信登录后绑定用户")
    @RequestMapping(value = "/bindWxUser", method = { RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<RpcAccessToken> bindWxUser(HttpServletRequest request,
        @ApiParam("状态") @RequestParam("state") String state,
        @ApiParam("手机号") @RequestParam("phone") String phone,
        @ApiParam("操作标识") @RequestParam("uid") String uid,
        @ApiParam("验证码") @RequestParam("verifyCode") String verifyCode) {
        // Accepts POST only; any exception thrown by the client propagates out of this method
        // instead of becoming an error Result.
        return Result.createSuccess(loginClient.bindWxUser(state, phone, uid, verifyCode));
    }

    @ApiOperation(value = "绑定微信用户", notes = "登陆用户通过扫码绑定")
    @RequestMapping(value = "/wxBindCallback", method = { RequestMethod.GET, RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<Void> wxBindCallback(@ApiParam("微信授权码") @RequestParam("code") String code,
        @ApiParam("访问令牌") @RequestParam("token") String token) {
        // true yields an empty success, false yields an error whose message says binding the
        // WeChat user failed.
        if (loginClient.wxBindCallback(code, token)){
            return Result.createSuccess();
        }
        else {
            return Result.createError("绑定微信用户失败!");
        }
    }

    @ApiOperation("解绑微信用户")
    @RequestMapping(value = "/wxUnbindUser", method = { RequestMethod.POST }, produces = "application/json;charset=UTF-8")
    public @ResponseBody Result<Void> wxUnbindUser(@ApiParam("操作标识") @RequestParam("uid") String uid,
        @ApiParam("验证码") @RequestParam("verifyCode") String verifyCode) {
        // Same mapping as the bind callback, with a message saying unbinding failed; only POST is
        // accepted.
        if (loginClient.wxUnbindUser(uid, verifyCode)){
            return Result.createSuccess();
        }
        else {
            return Result.createError("解绑微信用户失败!");
        }
    }
}
