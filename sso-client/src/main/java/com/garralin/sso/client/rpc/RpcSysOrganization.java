/*
 * Organization node; children nests organizations of the same type, linked by pid.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 组织机构
 */
@Data
public class RpcSysOrganization {

    private String id;

    private String pid;

    private String name;

    private List<RpcSysOrganization> children;
}
