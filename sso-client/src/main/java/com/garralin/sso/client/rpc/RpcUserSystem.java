/*
 * System entry returned by UserClientImpl.getUserSystems.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 用户可访问的系统
 */
@Data
public class RpcUserSystem {

    private String id;

    private String systemKey;

    private String name;

    private String url;
}
