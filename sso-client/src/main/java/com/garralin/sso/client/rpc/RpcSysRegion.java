/*
 * Region node that nests child regions through children.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 行政区域
 */
@Data
public class RpcSysRegion {

    private String id;

    private String pid;

    private String name;

    private List<RpcSysRegion> children;
}
