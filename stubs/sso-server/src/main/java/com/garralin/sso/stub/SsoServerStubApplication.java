package com.garralin.sso.stub;

import com.garralin.sso.client.rpc.Result;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Stand-in for the SSO server, which is not part of this repository. It answers the server paths
 * the client SDK calls and keeps its tokens in the sso-server module's own RedisAccessTokenManager.
 * Settings: sso-server.yml; data: seed.json.
 */
@SpringBootApplication(scanBasePackages = {"com.garralin.sso.stub", "com.garralin.sso.server"})
@RestControllerAdvice
public class SsoServerStubApplication {

    public static void main(String[] args) {
        new SpringApplicationBuilder(SsoServerStubApplication.class).properties("spring.config.name=sso-server")
                .run(args);
    }

    /**
     * A refused request answers a Result error with its message.
     */
    @ExceptionHandler(IllegalStateException.class)
    public Result<Void> refused(IllegalStateException e) {
        return Result.createError(e.getMessage());
    }
}
