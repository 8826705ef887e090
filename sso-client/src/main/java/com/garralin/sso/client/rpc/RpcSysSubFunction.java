/*
 * Sub-function of a menu, tied to it by menuId, with further sub-functions nested in children.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 菜单子功能
 */
@Data
public class RpcSysSubFunction {

    private String id;

    private String pid;

    private String menuId;

    private String code;

    private String name;

    private List<RpcSysSubFunction> children;
}
