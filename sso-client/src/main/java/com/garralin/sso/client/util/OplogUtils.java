/*
 * Writes operation-log entries by HTTP POST through HttpUtils to paths under the given server URL.
 */
package com.garralin.sso.client.util;

import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcOplog;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供操作日志记录
 */
public class OplogUtils {

    /**
     * 日志信息写入
     *
     */
    public static Result<Void> addOpLog(String serverUrl,Map<String, String> headerMap,RpcOplog rpcOplog) {
        // The log object goes as the body with an empty parameter map.
        return HttpUtils.postHttp(serverUrl + "/syslog/addOne", new HashMap<>(), headerMap, rpcOplog, Void.class);
    }

    /**
     * 日志信息写入
     * 按系统和菜单记录日志
     *
     */
    public static Result<Void> addMenuOplog(String serverUrl,String systemCode,String menuCode,String functionId,String paramDetail,Map<String, String> headerMap) {
        // Renames arguments to the server's keys: systemCode becomes systemKey and menuCode
        // becomes menuId.
        Map<String, String> param = new HashMap<>();
        param.put("systemKey", systemCode);
        param.put("menuId", menuCode);
        param.put("functionId", functionId);
        param.put("paramDetail", paramDetail);

        // The body is null, so all data travels in the parameter map.
        return HttpUtils.postHttp(serverUrl + "/syslog/addMenuOplog", param, headerMap, null, Void.class);
    }
}
