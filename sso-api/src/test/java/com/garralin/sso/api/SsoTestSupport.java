/*
 * Shared base for the integration tests. Its static initializer starts both applications once,
 * then attaches a list appender to three stub loggers so that tests can read what the stub server
 * logged. Helpers send form or JSON requests to the API, with an optional access_token header, and
 * parse the JSON Result. The captcha and SMS codes that the routes do not return are read back
 * from the captured log. inRequest binds a mock request to the thread so that SDK beans can be
 * called directly.
 */
package com.garralin.sso.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.net.NetUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.stub.AuthController;
import com.garralin.sso.stub.SsoServerStubApplication;
import com.garralin.sso.stub.StubSessions;
import com.garralin.sso.stub.UisController;

import org.slf4j.LoggerFactory;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Starts the stand-in and the program once per JVM, each on a free port and pointed at the other
 * by settings; Redis on localhost:6379 as .ci/run starts it.
 */
public abstract class SsoTestSupport {

    protected static final ConfigurableApplicationContext STUB;
    protected static final ConfigurableApplicationContext API;
    protected static final String API_URL;
    protected static final String STUB_URL;
    /**
     * Collects log events from AuthController, StubSessions and UisController of the stub server;
     * only logged reads it.
     */
    private static final ListAppender<ILoggingEvent> STUB_LOG = new ListAppender<>();

    static {
        int stubPort = NetUtil.getUsableLocalPort();
        // Both ports are chosen before either server starts. The stub is started first, and its
        // URL is then given to the API as sso.server.url.
        int apiPort = NetUtil.getUsableLocalPort();
        API_URL = "http://localhost:" + apiPort;
        STUB_URL = "http://localhost:" + stubPort + "/ns-jckj2";
        // spring.config.name makes the stub load its sso-server settings. sso.app.url passes the
        // API's base URL with a trailing slash.
        STUB = new SpringApplicationBuilder(SsoServerStubApplication.class).properties("spring.config.name=sso-server")
                .run("--server.port=" + stubPort, "--sso.app.url=" + API_URL + "/");
        API = new SpringApplicationBuilder(SsoApiApplication.class)
                .run("--server.port=" + apiPort, "--sso.server.url=" + STUB_URL);
        // after both starts, which reset the logging system
        STUB_LOG.start();
        ((Logger) LoggerFactory.getLogger(AuthController.class)).addAppender(STUB_LOG);
        ((Logger) LoggerFactory.getLogger(StubSessions.class)).addAppender(STUB_LOG);
        ((Logger) LoggerFactory.getLogger(UisController.class)).addAppender(STUB_LOG);
    }

    /** the text the stand-in logged after "prefix ...: " */
    protected static String logged(String prefix) {
        // Takes the latest message that starts with prefix and returns what follows its last ": ".
        // For example, "captcha U1: abcd" with prefix "captcha U1" yields abcd. It returns null
        // when no such line exists.
        return STUB_LOG.list.stream().map(ILoggingEvent::getFormattedMessage).filter(m -> m.startsWith(prefix))
                .reduce((first, last) -> last).map(m -> m.substring(m.lastIndexOf(": ") + 2)).orElse(null);
    }

    protected static JSONObject get(String path, String token, String... params) {
        return call(HttpRequest.get(API_URL + path), token, params);
    }

    protected static JSONObject post(String path, String token, String... params) {
        return call(HttpRequest.post(API_URL + path), token, params);
    }

    protected static JSONObject postJson(String path, String token, Object body) {
        return call(HttpRequest.post(API_URL + path).body(JSON.toJSONString(body), "application/json"), token);
    }

    protected static JSONObject call(HttpRequest request, String token, String... params) {
        // params are name/value pairs read two at a time, so they must come in even numbers.
        for (int i = 0; i < params.length; i += 2) {
            request.form(params[i], params[i + 1]);
        }
        // A null token sends no header at all.
        if (token != null) {
            request.header("access_token", token);
        }
        // The body is parsed as a JSON object whatever the HTTP status, and try-with-resources
        // closes the response.
        try (HttpResponse response = request.execute()) {
            return JSON.parseObject(response.body());
        }
    }

    /** the data of a success Result */
    protected static JSONObject data(JSONObject result) {
        // Fails the test with the whole Result as the message unless code is 200.
        assertEquals(200, result.getIntValue("code"), result.toJSONString());
        return result.getJSONObject("data");
    }

    protected static String captchaUid() {
        return data(get("/jckj/client/login/captchaIMG", null)).getString("uid");
    }

    protected static JSONObject login(String account, String password, String... params) {
        String uid = captchaUid();
        // The captcha is the one the stub logged for this uid, so the captcha check passes and
        // only the credentials decide the result.
        String[] form = {"username", account, "password", password, "code", logged("captcha " + uid), "uid", uid};
        // Extra params, such as appFlag, are appended after the four standard pairs.
        String[] all = new String[form.length + params.length];
        System.arraycopy(form, 0, all, 0, form.length);
        System.arraycopy(params, 0, all, form.length, params.length);
        return post("/jckj/client/login/loginByPassword", null, all);
    }

    protected static String token(String account, String password) {
        return data(login(account, password)).getString("accessToken");
    }

    /** sends an SMS code to the phone and returns {uid, code} */
    protected static String[] sms(String phone) {
        // The route returns only the uid; the code comes from the stub's "SMS code" log line for
        // that uid.
        String uid = data(get("/jckj/client/login/getSmsCode", null, "phoneNumber", phone)).getString("uid");
        return new String[] {uid, logged("SMS code " + uid)};
    }

    /** makes the calls that follow run inside a request carrying this token */
    protected static MockHttpServletRequest inRequest(String token) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (token != null) {
            request.addHeader("access_token", token);
        }
        // The binding stays on this thread until RequestContextHolder.resetRequestAttributes is
        // called, as SdkTest does after each test.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        return request;
    }
}
