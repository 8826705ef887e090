/*
 * Declares two lookups that each return a list of sub-functions for a given client code.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcSysSubFunction;

import java.util.List;

public interface MenuClient {

	public List<RpcSysSubFunction> getSubFunctions(String clientCode);

	public List<RpcSysSubFunction> getSubFunctionTree(String clientCode);

}
