package com.garralin.sso.stub;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.garralin.sso.client.constant.Oauth2Constant;
import com.garralin.sso.client.rpc.RpcAccessToken;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.HttpServletUtil;
import com.garralin.sso.server.common.AccessTokenContent;
import com.garralin.sso.server.common.CodeContent;
import com.garralin.sso.server.config.PropertyConfig;
import com.garralin.sso.server.constant.AppConstant;
import com.garralin.sso.server.session.AccessTokenManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in's sign-in state (stubs/sso-server): tokens through AccessTokenManager, refresh tokens,
 * one-time codes and SMS codes. It stands in for the SMS gateway by logging each code.
 */
@Component
public class StubSessions {

    private static final Logger log = LoggerFactory.getLogger(StubSessions.class);

    @Autowired
    private AccessTokenManager accessTokenManager;
    @Autowired
    private PropertyConfig propertyConfig;
    @Autowired
    private SeedData seedData;

    @Value("${sso.app.url}")
    private String clientUrl;

    /** refresh token -> access token */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** one-time access code -> its token's content */
    private final Map<String, AccessTokenContent> accessCodes = new ConcurrentHashMap<>();
    /** SMS code id -> tel:code */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public void checkApp(String appId, String appSecret) {
        check(propertyConfig.getSsoAppId().equals(appId) && propertyConfig.getSsoAppSecret().equals(appSecret),
                "应用ID或密钥错误");
    }

    /**
     * a new TGT for the user and its first token; the TGT goes to the TGC cookie
     */
    public RpcAccessToken login(StubUser user) {
        String tgt = "TGT-" + IdUtil.fastSimpleUUID();
        Cookie cookie = new Cookie(AppConstant.TGC, tgt);
        cookie.setPath("/");
        HttpServletUtil.getResponse().addCookie(cookie);
        return issue(tgt, BeanUtil.copyProperties(user, SsoUser.class));
    }

    public RpcAccessToken issue(String tgt, SsoUser user) {
        CodeContent codeContent = new CodeContent();
        codeContent.setTgt(tgt);
        codeContent.setSendLogoutRequest(true);
        codeContent.setRedirectUri(clientUrl);
        AccessTokenContent content = new AccessTokenContent();
        content.setCodeContent(codeContent);
        content.setUser(user);
        content.setAppId(propertyConfig.getSsoAppId());
        String accessToken = "AT-" + IdUtil.fastSimpleUUID();
        String refreshToken = "RT-" + IdUtil.fastSimpleUUID();
        accessTokenManager.create(accessToken, content);
        refreshTokens.put(refreshToken, accessToken);
        return token(accessToken, refreshToken, user);
    }

    public RpcAccessToken token(String accessToken, String refreshToken, SsoUser user) {
        RpcAccessToken token = new RpcAccessToken();
        token.setAccessToken(accessToken);
        token.setRefreshToken(refreshToken);
        token.setUser(user);
        token.setExpiresIn(accessToken.isEmpty() ? 0 : accessTokenManager.getExpiresIn());
        return token;
    }

    public RpcAccessToken refresh(String refreshToken) {
        String accessToken = refreshTokens.get(StrUtil.nullToEmpty(refreshToken));
        check(accessToken != null && accessTokenManager.refresh(accessToken), "refreshToken无效");
        return token(accessToken, refreshToken, accessTokenManager.get(accessToken).getUser());
    }

    public String accessCode(AccessTokenContent content) {
        String code = "CODE-" + IdUtil.fastSimpleUUID();
        accessCodes.put(code, content);
        return code;
    }

    public AccessTokenContent takeAccessCode(String code) {
        AccessTokenContent content = accessCodes.remove(StrUtil.nullToEmpty(code));
        check(content != null, "code无效");
        return content;
    }

    /**
     * the content of the request's token (header or parameter access_token, or parameter token)
     */
    public AccessTokenContent currentContent() {
        HttpServletRequest request = HttpServletUtil.getRequest();
        String accessToken = StrUtil.blankToDefault(request.getHeader(Oauth2Constant.TOKEN),
                StrUtil.blankToDefault(request.getParameter(Oauth2Constant.TOKEN), request.getParameter("token")));
        AccessTokenContent content = StrUtil.isBlank(accessToken) ? null : accessTokenManager.get(accessToken);
        check(content != null, "无效token或token已过期");
        return content;
    }

    public StubUser currentUser() {
        String userId = currentContent().getUser().getId();
        return seedData.user(user -> user.getId().equals(userId));
    }

    public String sendSms(String tel) {
        String uid = IdUtil.fastSimpleUUID();
        String code = RandomUtil.randomNumbers(6);
        smsCodes.put(uid, tel + ":" + code);
        log.info("SMS code {} for {}: {}", uid, tel, code);
        return uid;
    }

    public void checkSms(String uid, String tel, String code) {
        check(smsCodes.remove(StrUtil.nullToEmpty(uid), tel + ":" + code), "短信验证码错误");
    }
}
