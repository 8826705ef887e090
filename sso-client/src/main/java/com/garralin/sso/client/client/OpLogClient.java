/*
 * Records operation logs, either from a prepared RpcOplog or by system key, menu, function and
 * parameter detail.
 */
package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcOplog;

public interface OpLogClient {
    /**
     * 添加日志
     */
    public boolean addOplog(RpcOplog rpcOplog);

    /**
     * 按系统和菜单添加日志
     */
    public boolean addMenuOplog(String systemKey, String menuId, String functionId, String paramDetail);
}
