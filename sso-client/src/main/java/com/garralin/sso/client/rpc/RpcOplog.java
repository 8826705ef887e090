/*
 * Operation log record that ties an operation and its parameters to a system, menu, function and
 * user.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 操作日志
 */
@Data
public class RpcOplog {

    private String systemKey;

    private String menuId;

    private String functionId;

    private String operation;

    private String paramDetail;

    private String userId;
}
