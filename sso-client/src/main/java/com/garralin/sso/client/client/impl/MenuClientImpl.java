/*
 * Fetches the sub-function list and tree for a menu from the authentication service, sending the
 * current headers.
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.MenuClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.RpcSysSubFunction;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MenuClientImpl extends Client implements MenuClient {

    @Override
    public List<RpcSysSubFunction> getSubFunctions(String clientCode) {
        return query(UisConstant.QUERY_MENUSUBFUNCTION_URL, clientCode);
    }

    @Override
    public List<RpcSysSubFunction> getSubFunctionTree(String clientCode) {
        return query(UisConstant.QUERY_MENUSUBFUNCTIONTREE_URL, clientCode);
    }

    private List<RpcSysSubFunction> query(String path, String menuId) {
        // The clientCode argument is sent as the menuId query parameter. The anonymous
        // TypeReference keeps the List element type, so items decode as RpcSysSubFunction.
        return data(HttpUtils.getHttp(serverUrl() + path, params("menuId", menuId), getHeader(),
                new TypeReference<List<RpcSysSubFunction>>() {}.getType()));
    }
}
