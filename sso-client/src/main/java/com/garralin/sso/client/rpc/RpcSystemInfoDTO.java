/*
 * Bundles a system record, its theme and two menu lists received over RPC.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * RPC请求BascSystem信息
 **/
@Data
public class RpcSystemInfoDTO {
    private RpcSysSystem system;

    private RpcSysTheme theme;

    private List<RpcSysMenu> menu;

    private List<RpcSysMenu> uCenterMenu;

}
