/*
 * Looks up organizations matching a search word, returned either as a tree or a flat list.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcSysOrganization;

import java.util.List;

public interface OrganizationClient {
    List<RpcSysOrganization> getOrgTree(String searchWord);
    List<RpcSysOrganization> getOrgList(String searchWord);
}
