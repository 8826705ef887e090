package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcOplog;

/**
 * Writes one operation log entry and reports whether it succeeded.
 */
public interface OpLogClient {
    /**
     * 添加日志
     */
    public boolean addOplog(RpcOplog rpcOplog);
}
