/*
 * System record with its key, name and address.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 系统信息
 */
@Data
public class RpcSysSystem {

    private String id;

    private String systemKey;

    private String name;

    private String url;
}
