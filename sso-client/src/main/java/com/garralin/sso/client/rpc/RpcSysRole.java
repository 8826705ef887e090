/*
 * Role node; child roles nest in children of the same type.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 角色
 */
@Data
public class RpcSysRole {

    private String id;

    private String pid;

    private String name;

    private List<RpcSysRole> children;
}
