package com.garralin.sso.stub;

import lombok.Data;

/**
 * Stand-in's user record (stubs/sso-server): the user with its password and bindings.
 */
@Data
public class StubUser {

    private String id;

    private String account;

    private String password;

    private String name;

    private String tel;

    private String email;

    private Integer userCatalog;

    private String tenantId;

    private String orgId;

    /**
     * role ids, comma separated
     */
    private String roleIds;

    private String openid;

    private String caCert;

    private String caName;

    private boolean mustResetPassword;
}
