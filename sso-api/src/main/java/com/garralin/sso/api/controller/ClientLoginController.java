/*
 * Exposes the client login endpoints as a Spring REST controller under /jckj/client/login. Each
 * handler reads request parameters and forwards them unchanged to one of three injected clients.
 * SsoClient issues access tokens for password, SMS, CA and one-stop login; LoginClient serves
 * captchas, SMS codes, the WeChat login, bind and unbind flows, and logout; QrLoginClient
 * generates, polls, refreshes and completes QR logins. Most handlers wrap the client's return
 * value in Result.createSuccess. The three boolean-returning calls are mapped to a success or
 * error Result, and handlers keep no state of their own.
 */
package com.garralin.sso.api.controller;

import com.garralin.sso.client.client.LoginClient;
import com.garralin.sso.client.client.QrLoginClient;
import com.garralin.sso.client.client.SsoClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcQrLoginDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;
import com.garralin.sso.client.rpc.SsoUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "登录相关接口")
@RestController
@RequestMapping("/jckj/client/login")
public class ClientLoginController {

    /**
     * Used only by the password, SMS, CA and one-stop logins; each of these returns an
     * RpcAccessToken.
     */
    @Autowired
    private SsoClient ssoClient;

    /**
     * Serves the image and SMS captchas, every WeChat endpoint, and logout.
     */
    @Autowired
    private LoginClient loginClient;

    /**
     * Backs the QR endpoints: generation, status polling, login info, refresh and the mobile-side
     * login.
     */
    @Autowired
    private QrLoginClient qrLoginClient;

    @ApiOperation("获取图片验证码")
    @RequestMapping(
            value = "/captchaIMG",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcImgCaptchaDTO> captchaIMG(HttpServletRequest request){
        // The request is not read; the captcha DTO comes entirely from loginClient and is returned
        // for both GET and POST.
        return Result.createSuccess(loginClient.getImgCaptcha());
    }

    /**
     * All four parameters are required, so Spring rejects a request missing any of them before
     * this method runs. Only POST is mapped.
     */
    @ApiOperation("密码登录")
    @RequestMapping(
            value = "/loginByPassword",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> login(HttpServletRequest request,
        @ApiParam(value = "用户名") @RequestParam(value = "username") String username,
        @ApiParam(value = "密码") @RequestParam(value = "password") String password,
        @ApiParam(value = "验证码") @RequestParam(value = "code") String code,
        @ApiParam(value = "验证码ID") @RequestParam(value = "uid") String uid
    ){
        // getAccessToken takes the captcha value before its id
        return Result.createSuccess(ssoClient.getAccessToken(username,password,code,uid));
    }


    @ApiOperation("获取短信验证码")
    @RequestMapping(
            value = "/getSmsCode",
            method = RequestMethod.GET,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcSmsCaptchaDTO> getSmsCode(HttpServletRequest request,
        @ApiParam(value = "手机号") @RequestParam(value = "phoneNumber",required = false) String phoneNumber,
        @ApiParam(value = "是否检查用户") @RequestParam(value = "checkUser",required = false) String checkUser,
        @ApiParam(value = "验证码验证参数") @RequestParam(value = "captchaVerifyParam",required = false) String captchaVerifyParam,
        @ApiParam(value = "场景ID") @RequestParam(value = "sceneId",required = false) String sceneId) {
        // Every parameter is optional, so any absent one reaches loginClient.getSmsCode as null.
        // Checking the phone number and the captcha parameters is left to that client.
        return Result.createSuccess(loginClient.getSmsCode(phoneNumber,checkUser,captchaVerifyParam,sceneId));
    }

    /**
     * Phone number, code and uid are required; a request without them never reaches ssoClient.
     */
    @ApiOperation("短信登录")
    @RequestMapping(
            value = "/loginBySms",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> loginBySms(HttpServletRequest request,
       @ApiParam(value = "手机号") @RequestParam(value = "phoneNumber") String phoneNumber,
       @ApiParam(value = "验证码") @RequestParam(value = "code") String code,
       @ApiParam(value = "验证码ID") @RequestParam(value = "uid") String uid,
       @ApiParam(value = "来源") @RequestParam(value = "source",required = false) String source) {
        // As in password login the code goes before its id. source is required=false and may be
        // null.
        return Result.createSuccess(ssoClient.getAccessTokenBySms(phoneNumber,code,uid));
    }

    @ApiOperation("获取二维码")
    @RequestMapping(
            value = "/getQrCode",
            method = RequestMethod.GET
    )
    public Result<RpcQrLoginDTO> getQrCode(HttpServletRequest request, HttpServletResponse response)throws Exception{
        // No produces type is declared here, unlike most handlers, so the response content type
        // follows normal content negotiation. Because the method declares throws Exception, any
        // failure from generateQrCode propagates to Spring's exception handling instead of
        // becoming an error Result.
        return Result.createSuccess(qrLoginClient.generateQrCode());
    }

    @ApiOperation("检查二维码登录状态")
    @RequestMapping(
            value = "/checkQrCode",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public Result<SsoUser> checkQrCode(HttpServletRequest request)throws Exception{
        // The QR key comes as the request parameter "key". If it is absent, key is null and passed
        // on as null.
        String key= request.getParameter("key");
        // Whatever SsoUser getLoginInfo returns, including null, is wrapped as a success.
        return Result.createSuccess(qrLoginClient.getLoginInfo(key));
    }

    @ApiOperation("获取二维码状态")
    @RequestMapping(
            value = "/getQrStatus",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public Result<String> getQrStatus(HttpServletRequest request)throws Exception{
        // Same key source as checkQrCode; both endpoints must agree on the parameter name "key".
        String key= request.getParameter("key");
        // The status is returned as a plain String inside the Result, with no interpretation in
        // this controller.
        return Result.createSuccess(qrLoginClient.getQrStatus(key));
    }


    @ApiOperation("刷新二维码登录")
    @RequestMapping(
            value = "/refreshQrLogin",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public Result<RpcAccessToken> refreshQrLogin(
       @ApiParam(value = "刷新令牌") @RequestParam(value = "refreshToken",required = false) String refreshToken)
            throws Exception{
        // refreshToken is optional, so a missing value is passed to refreshQrLogin as null.
        return Result.createSuccess(qrLoginClient.refreshQrLogin(refreshToken));
    }

    /**
     * token, key and state are all optional; any of them may reach autoLogin as null. Only
     * autoLogin decides whether the mobile-side login is accepted.
     */
    @ApiOperation("二维码登录")
    @RequestMapping(
            value = "/loginByQr",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public Result<Void> loginByQr(
        @ApiParam(value = "令牌") @RequestParam(value = "token",required = false) String token,
        @ApiParam(value = "密钥") @RequestParam(value = "key",required = false) String key,
        @ApiParam(value = "状态") @RequestParam(value = "state",required = false) String state,
            HttpServletRequest request) {
        // A false result from autoLogin is turned into an error Result rather than an exception.
        if(qrLoginClient.autoLogin(token,key,state)) {
            return Result.createSuccess();
        }
        // This error Result is built for every false from autoLogin, whatever the reason, so the
        // caller receives this one fixed message.
        return Result.createError("移动端登录失效!");
    }

    /**
     * Both the certificate and oauthname are required, and only POST is accepted.
     */
    @ApiOperation("CA登录")
    @RequestMapping(
            value = "/loginByCa",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> loginByCa(HttpServletRequest request,
         @ApiParam(value = "用户证书") @RequestParam(value = "usercert") String usercert,
         @ApiParam(value = "OAuth名称") @RequestParam(value = "oauthname") String oauthname) {
        return Result.createSuccess(ssoClient.getAccessTokenByCa(usercert,oauthname));
    }

    /**
     * processId and token are required, while authCode is optional and may be forwarded as null.
     */
    @ApiOperation("一站式登录")
    @RequestMapping(
            value = "/loginByOne",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> loginByOne(HttpServletRequest request,
        @ApiParam(value = "流程ID") @RequestParam(value = "processId") String processId,
        @ApiParam(value = "令牌") @RequestParam(value = "token") String token,
        @ApiParam(value = "授权码") @RequestParam(value = "authCode",required = false) String authCode) {
        return Result.createSuccess(ssoClient.getAccessTokenByOne(processId,token,authCode));
    }

    /**
     * The optional back value is passed straight to loginByWx, and the String it returns is
     * wrapped as a success.
     */
    @ApiOperation("微信登录")
    @RequestMapping(
            value = "/loginByWx",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<String> loginByWx(
     @ApiParam(value = "回调地址") @RequestParam(value = "back",required = false) String back) {
        return Result.createSuccess(loginClient.loginByWx(back));
    }

    /**
     * Both code and state are required, so a callback that lacks either is rejected before
     * loginClient runs.
     */
    @ApiOperation("微信登录回调")
    @RequestMapping(
            value = "/wxLoginCallback",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> wxLoginCallback(
      @ApiParam(value = "微信授权码") @RequestParam(value = "code") String code,
      @ApiParam(value = "状态") @RequestParam(value = "state") String state) {
        return Result.createSuccess(loginClient.wxLoginCallback(code,state));
    }

    /**
     * Only state is read; the String result comes straight from loginClient.wxLoginStatus.
     */
    @ApiOperation("微信登录状态")
    @RequestMapping(
            value = "/wxLoginStatus",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<String> wxLoginStatus(
       @ApiParam(value = "状态") @RequestParam(value = "state") String state) {
        return Result.createSuccess(loginClient.wxLoginStatus(state));
    }


    /**
     * The four required values are passed in the order state, phone, uid, verifyCode; a new client
     * signature must keep that order.
     */
    @ApiOperation(value = "绑定微信用户")
    @RequestMapping(
            value = "/bindWxUser",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<RpcAccessToken> bindWxUser(HttpServletRequest request,
        @ApiParam(value = "状态") @RequestParam(value = "state") String state,
        @ApiParam(value = "手机号") @RequestParam(value = "phone") String phone,
        @ApiParam(value = "操作标识") @RequestParam(value = "uid") String uid,
        @ApiParam(value = "验证码") @RequestParam(value = "verifyCode") String verifyCode) {
        return Result.createSuccess(loginClient.bindWxUser(state,phone,uid,verifyCode));
    }

    /**
     * Unlike the other WeChat endpoints, this flow pairs the authorization code with an existing
     * access token.
     */
    @ApiOperation(value = "绑定微信用户",notes = "登陆用户通过扫码绑定")
    @RequestMapping(
            value = "/wxBindCallback",
            method = {RequestMethod.GET, RequestMethod.POST},
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<Void> wxBindCallback(
         @ApiParam(value = "微信授权码") @RequestParam(value = "code") String code,
         @ApiParam(value = "访问令牌") @RequestParam(value = "token") String token) {
        // A true from wxBindCallback yields an empty success Result; false falls through to the
        // error below.
        if(loginClient.wxBindCallback(code,token)) {
            return Result.createSuccess();
        }
        return Result.createError("绑定微信用户失败!");
    }

    /**
     * Both uid and verifyCode are required. The result is mapped to success or error in the same
     * way as wxBindCallback.
     */
    @ApiOperation(value = "解绑微信用户")
    @RequestMapping(
            value = "/wxUnbindUser",
            method = RequestMethod.POST,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<Void> wxUnbindUser(
        @ApiParam(value = "操作标识") @RequestParam(value = "uid") String uid,
        @ApiParam(value = "验证码") @RequestParam(value = "verifyCode") String verifyCode) {
        if(loginClient.wxUnbindUser(uid,verifyCode)) {
            return Result.createSuccess();
        }
        return Result.createError("解绑微信用户失败!");
    }

    /**
     * Only GET is mapped, and the request is not read.
     */
    @ApiOperation("退出登录")
    @RequestMapping(
            value = "/loginOut",
            method = RequestMethod.GET,
            produces = "application/json;charset=UTF-8"
    )
    public @ResponseBody Result<Boolean> loginOut(HttpServletRequest request) {
        // The Boolean from loginOut is wrapped as data rather than mapped to an error, so a false
        // result still reaches the caller as a success Result carrying false. The bind and unbind
        // endpoints handle a false result differently.
        return Result.createSuccess(loginClient.loginOut());
    }
}
