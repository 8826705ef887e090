/*
 * Spring bean that holds three string settings read from the AnTu.* properties, with Lombok @Data
 * generating their getters and setters.
 */
package com.garralin.sso.server.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Data
@Component
public class ApiConfig {
    /**
     * The colon with nothing after it sets an empty-string default, so the application still
     * starts when the property is absent.
     */
    @Value("${AnTu.url:}")
    private String antuURL;

    @Value("${AnTu.interFacename:}")
    private String interFacename;

    @Value("${AnTu.userlogin:}")
    private String userlogin;
}
