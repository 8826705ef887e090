/*
 * Sends operation log entries through OplogUtils and turns each returned Result into a boolean.
 * Both methods take the server URL from the inherited provider's client info and the request
 * header from the inherited getHeader.
 */
package com.garralin.sso.client.client.impl;

import com.garralin.sso.client.client.OpLogClient;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcOplog;
import com.garralin.sso.client.util.OplogUtils;

import org.springframework.stereotype.Component;

@Component
public class OpLogClientImpl extends Client implements OpLogClient {

    @Override
    public boolean addOplog(RpcOplog rpcOplog) {
        Result<Void> result = OplogUtils.addOpLog(provider.getRpcClientInfo().getServerUrl(),
                getHeader(), rpcOplog);
        // A null result counts as failure, the same as an unsuccessful result. Callers get false
        // either way.
        return result != null && result.isSuccess();
    }

    @Override
    public boolean addMenuOplog(String systemKey, String menuId, String functionId, String paramDetail) {
        // Unlike addOplog, OplogUtils.addMenuOplog takes the header as its last argument, after
        // the four menu fields.
        Result<Void> result = OplogUtils.addMenuOplog(provider.getRpcClientInfo().getServerUrl(), systemKey, menuId,
                functionId, paramDetail, getHeader());
        return result.isSuccess();
    }
}
