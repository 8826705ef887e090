/*
 * Lombok-generated accessors; tgt groups tokens for logout, and the flag gates notices.
 */
package com.garralin.sso.server.common;

import lombok.Data;

/**
 * 授权信息：所属TGT、是否通知客户端注销及客户端地址
 */
@Data
public class CodeContent {

    private String tgt;

    private boolean sendLogoutRequest;

    private String redirectUri;
}
