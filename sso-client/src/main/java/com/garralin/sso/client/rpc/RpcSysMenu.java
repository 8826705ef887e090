/*
 * Menu node of a system; children holds nested menus, and pid refers to a parent id.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 系统菜单
 */
@Data
public class RpcSysMenu {

    private String id;

    private String pid;

    private String systemId;

    private String code;

    private String name;

    private String url;

    private List<RpcSysMenu> children;
}
