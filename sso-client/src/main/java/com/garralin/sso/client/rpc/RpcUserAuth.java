/*
 * Carries two menu lists and one sub-function list; Lombok's @Data generates their getters and
 * setters.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

@Data
public class RpcUserAuth {

    private List<RpcSysMenu> menu;
    private List<RpcSysMenu> uCenterMenu;
    private List<RpcSysSubFunction> function;
}
