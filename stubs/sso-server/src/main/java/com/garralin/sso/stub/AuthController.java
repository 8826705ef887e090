package com.garralin.sso.stub;

import static com.garralin.sso.stub.StubSessions.check;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.RpcImgCaptchaDTO;
import com.garralin.sso.client.rpc.RpcQrLoginDTO;
import com.garralin.sso.client.rpc.RpcSmsCaptchaDTO;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.CookieUtils;
import com.garralin.sso.server.common.AccessTokenContent;
import com.garralin.sso.server.constant.AppConstant;
import com.garralin.sso.server.session.AccessTokenManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in's sign-in paths (stubs/sso-server): OAuth2 grants, captcha, SMS, QR, WeChat, logout.
 * Every answer is computed from the request, the seed data and the token store.
 */
@RestController
public class AuthController {

    private static final Logger log = LoggerFactory.getLogger(AuthController.class);
    private static final String WAITING = "WAITING";
    private static final String CONFIRMED = "CONFIRMED";
    private static final String UNBIND = "UNBIND";

    @Autowired
    private StubSessions sessions;
    @Autowired
    private SeedData seedData;
    @Autowired
    private AccessTokenManager accessTokenManager;

    @Value("${wechat.authorize-url}")
    private String wechatAuthorizeUrl;

    /** captcha id -> text */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** QR key -> status, and the confirming user */
    private final Map<String, String> qrStatus = new ConcurrentHashMap<>();
    private final Map<String, SsoUser> qrUsers = new ConcurrentHashMap<>();
    /** WeChat state -> status, and the unbound openid */
    private final Map<String, String> wxStatus = new ConcurrentHashMap<>();
    private final Map<String, String> wxOpenids = new ConcurrentHashMap<>();

    @RequestMapping("/oauth2/access_token")
    public Result<RpcAccessToken> accessToken(@RequestParam Map<String, String> params) {
        sessions.checkApp(params.get(Oauth2Constant.APP_ID), params.get(Oauth2Constant.APP_SECRET));
        String grantType = StrUtil.nullToEmpty(params.get(Oauth2Constant.GRANT_TYPE));
        switch (grantType) {
            case "password":
                if (!"true".equals(params.get(Oauth2Constant.UNCHECK_CAPTCHA))) {
                    String text = captchas.remove(StrUtil.nullToEmpty(params.get(Oauth2Constant.SESSIONID)));
                    check(text != null && text.equalsIgnoreCase(params.get(Oauth2Constant.CATPCHA)), "验证码错误");
                }
                StubUser user = seedData.user(u -> u.getAccount().equals(params.get(Oauth2Constant.USERNAME)));
                check(user != null && user.getPassword().equals(params.get(Oauth2Constant.PASSWORD)), "用户名或密码错误");
                return Result.createSuccess(sessions.login(user));
            case "sms":
                String tel = params.get(Oauth2Constant.TEL);
                sessions.checkSms(params.get(Oauth2Constant.SESSIONID), tel, params.get(Oauth2Constant.CATPCHA));
                return Result.createSuccess(sessions.login(userByTel(tel)));
            case "ca":
                StubUser caUser = seedData.user(u -> StrUtil.equals(u.getCaCert(), params.get(Oauth2Constant.CAUSERCERT))
                        && StrUtil.equals(u.getCaName(), params.get(Oauth2Constant.CAOAUTHNAME)));
                check(caUser != null, "证书无效");
                return Result.createSuccess(sessions.login(caUser));
            case "one":
                JSONObject process = seedData.seed().getJSONArray("onePass").toJavaList(JSONObject.class).stream()
                        .filter(p -> p.getString("processId").equals(params.get(Oauth2Constant.ONEPROCESSID))
                                && p.getString("token").equals(params.get(Oauth2Constant.ONETOKEN)))
                        .findFirst().orElseThrow(() -> new IllegalStateException("一站式登录凭证无效"));
                return Result.createSuccess(sessions.login(userByTel(process.getString("tel"))));
            case "code":
                AccessTokenContent content = sessions.takeAccessCode(params.get(Oauth2Constant.AUTH_CODE));
                return Result.createSuccess(sessions.issue(content.getCodeContent().getTgt(), content.getUser()));
            default:
                return Result.createError("不支持的授权方式: " + grantType);
        }
    }

    @RequestMapping("/oauth2/refresh_token")
    public Result<RpcAccessToken> refreshToken(@RequestParam Map<String, String> params) {
        sessions.checkApp(params.get(Oauth2Constant.APP_ID), params.get(Oauth2Constant.APP_SECRET));
        return Result.createSuccess(sessions.refresh(params.get(Oauth2Constant.REFRESH_TOKEN)));
    }

    @RequestMapping("/oauth2/query_access_token")
    public Result<RpcAccessToken> queryAccessToken(
            @RequestParam(value = Oauth2Constant.TOKEN, required = false) String accessToken) {
        AccessTokenContent content = StrUtil.isBlank(accessToken) ? null : accessTokenManager.get(accessToken);
        if (content == null) {
            return Result.createSuccess(sessions.token("", null, null));
        }
        return Result.createSuccess(sessions.token(accessToken, null, content.getUser()));
    }

    @RequestMapping({"/oauth2/revoke_access_token", "/login/rest/logout"})
    public Result<Void> revoke() {
        accessTokenManager.remove(sessions.currentContent().getCodeContent().getTgt());
        return Result.createSuccess();
    }

    @RequestMapping("/oauth2/access_code")
    public Result<String> accessCode() {
        return Result.createSuccess(sessions.accessCode(sessions.currentContent()));
    }

    @RequestMapping("/logout")
    public void logout(HttpServletRequest request, HttpServletResponse response,
            @RequestParam("redirectUri") String redirectUri) throws IOException {
        String tgt = CookieUtils.getCookie(request, AppConstant.TGC);
        if (StrUtil.isNotBlank(tgt)) {
            accessTokenManager.remove(tgt);
        }
        response.sendRedirect(redirectUri);
    }

    @RequestMapping("/login/captchaIMG")
    public Result<RpcImgCaptchaDTO> captcha() {
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        RpcImgCaptchaDTO dto = new RpcImgCaptchaDTO();
        dto.setUid(IdUtil.fastSimpleUUID());
        dto.setImage(captcha.getImageBase64Data());
        captchas.put(dto.getUid(), captcha.getCode());
        log.info("captcha {}: {}", dto.getUid(), captcha.getCode());
        return Result.createSuccess(dto);
    }

    @RequestMapping("/phoneLogin/getSmsCode")
    public Result<RpcSmsCaptchaDTO> smsCode(@RequestParam(value = "phoneNumber", required = false) String phoneNumber,
            @RequestParam(value = "checkUser", required = false) String checkUser) {
        check(StrUtil.isNotBlank(phoneNumber), "手机号不能为空");
        if ("true".equals(checkUser)) {
            userByTel(phoneNumber);
        }
        RpcSmsCaptchaDTO dto = new RpcSmsCaptchaDTO();
        dto.setUid(sessions.sendSms(phoneNumber));
        return Result.createSuccess(dto);
    }

    @RequestMapping("/qrlogin/_getdata")
    public Result<RpcQrLoginDTO> qrData() {
        RpcQrLoginDTO dto = new RpcQrLoginDTO();
        dto.setKey(IdUtil.fastSimpleUUID());
        dto.setContent("qrlogin:" + dto.getKey());
        qrStatus.put(dto.getKey(), WAITING);
        return Result.createSuccess(dto);
    }

    @RequestMapping("/qrlogin/_autologin")
    public Result<Void> qrAutoLogin(@RequestParam(value = "key", required = false) String key) {
        SsoUser user = sessions.currentContent().getUser();
        check(qrStatus.replace(StrUtil.nullToEmpty(key), WAITING, CONFIRMED), "二维码无效或已使用");
        qrUsers.put(key, user);
        return Result.createSuccess();
    }

    @RequestMapping("/qrlogin/_status")
    public Result<String> qrStatus(@RequestParam(value = "key", required = false) String key) {
        String status = qrStatus.get(StrUtil.nullToEmpty(key));
        check(status != null, "二维码无效");
        return Result.createSuccess(status);
    }

    @RequestMapping("/qrlogin/_check")
    public Result<SsoUser> qrCheck(@RequestParam(value = "key", required = false) String key) {
        SsoUser user = qrUsers.get(StrUtil.nullToEmpty(key));
        check(user != null, "二维码尚未确认");
        return Result.createSuccess(user);
    }

    @RequestMapping("/qrlogin/_refresh")
    public Result<RpcAccessToken> qrRefresh(@RequestParam(value = "refreshToken", required = false) String token) {
        return Result.createSuccess(sessions.refresh(token));
    }

    @RequestMapping("/wechat/login")
    public Result<String> wechatLogin(@RequestParam(value = "back", required = false) String back) {
        String state = IdUtil.fastSimpleUUID();
        wxStatus.put(state, WAITING);
        return Result.createSuccess(wechatAuthorizeUrl + "?redirect_uri=" + StrUtil.nullToEmpty(back)
                + "&response_type=code&scope=snsapi_login&state=" + state);
    }

    @RequestMapping("/wechat/callback")
    public Result<RpcAccessToken> wechatCallback(@RequestParam("code") String code, @RequestParam("state") String state) {
        check(wxStatus.containsKey(state), "state无效");
        String openid = openid(code);
        StubUser user = seedData.user(u -> openid.equals(u.getOpenid()));
        if (user == null) {
            wxStatus.put(state, UNBIND);
            wxOpenids.put(state, openid);
            return Result.createSuccess();
        }
        wxStatus.put(state, CONFIRMED);
        return Result.createSuccess(sessions.login(user));
    }

    @RequestMapping("/wechat/status")
    public Result<String> wechatStatus(@RequestParam("state") String state) {
        check(wxStatus.containsKey(state), "state无效");
        return Result.createSuccess(wxStatus.get(state));
    }

    @RequestMapping("/wechat/bind")
    public Result<RpcAccessToken> wechatBind(@RequestParam("state") String state, @RequestParam("phone") String phone,
            @RequestParam("uid") String uid, @RequestParam("verifyCode") String verifyCode) {
        check(UNBIND.equals(wxStatus.get(state)), "state无效");
        sessions.checkSms(uid, phone, verifyCode);
        StubUser user = userByTel(phone);
        user.setOpenid(wxOpenids.remove(state));
        wxStatus.put(state, CONFIRMED);
        return Result.createSuccess(sessions.login(user));
    }

    @RequestMapping("/wechat/bind/callback")
    public Result<Void> wechatBindCallback(@RequestParam("code") String code) {
        StubUser user = sessions.currentUser();
        user.setOpenid(openid(code));
        return Result.createSuccess();
    }

    @RequestMapping("/wechat/unbind")
    public Result<Void> wechatUnbind(@RequestParam("uid") String uid, @RequestParam("verifyCode") String verifyCode) {
        StubUser user = sessions.currentUser();
        check(user.getOpenid() != null, "未绑定微信");
        sessions.checkSms(uid, user.getTel(), verifyCode);
        user.setOpenid(null);
        return Result.createSuccess();
    }

    private StubUser userByTel(String tel) {
        StubUser user = seedData.user(u -> u.getTel().equals(tel));
        check(user != null, "手机号未注册");
        return user;
    }

    /**
     * stands in for WeChat's code exchange: the seed maps each code to an openid
     */
    private String openid(String code) {
        String openid = seedData.seed().getJSONObject("wechatCodes").getString(code);
        check(openid != null, "微信授权码无效");
        return openid;
    }
}
