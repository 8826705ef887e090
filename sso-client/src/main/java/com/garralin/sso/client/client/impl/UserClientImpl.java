/*
 * Wraps the server's user endpoints. Queries pass HttpUtils' Result through the inherited data(),
 * while the three update calls return Result.isSuccess(), which is true only for code 200. Methods
 * without parameters send only the headers from getHeader().
 */
package com.garralin.sso.client.client.impl;

import com.alibaba.fastjson.TypeReference;
import com.garralin.sso.client.client.UserClient;
import com.garralin.sso.client.constant.UisConstant;
import com.garralin.sso.client.rpc.RpcSysMenu;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.rpc.RpcUserOnlineStatDTO;
import com.garralin.sso.client.rpc.RpcUserSystem;
import com.garralin.sso.client.util.HttpUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UserClientImpl extends Client implements UserClient {

    @Override
    public RpcSysUser getUserInfo(String userId) {
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_USERDETAIL_URL,
                params(UisConstant.USER_ID, userId), getHeader(), RpcSysUser.class));
    }

    @Override
    public RpcSysUser getCurrentUserInfo() {
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_CURRENT_USERDETAIL_URL, null, getHeader(),
                RpcSysUser.class));
    }

    @Override
    public boolean modifyCurrentUserInfo(RpcSysUser sysUser) {
        // sysUser goes as a JSON body with no query parameters; Void.class keeps any reply data
        // from being parsed.
        return HttpUtils.postHttp(serverUrl() + UisConstant.MODIFY_USER_URL, null, getHeader(), sysUser, Void.class)
                .isSuccess();
    }

    @Override
    public boolean modifyCurrentUserPassword(String oldPassword, String newPassword) {
        // With a null body, HttpUtils posts both passwords as form fields rather than JSON.
        return HttpUtils.postHttp(serverUrl() + UisConstant.CHANGEPWD_USER_URL,
                params("oldPassword", oldPassword, "newPassword", newPassword), getHeader(), null, Void.class)
                .isSuccess();
    }

    @Override
    public List<RpcSysUser> getUserList(String filterParam) {
        // The anonymous TypeReference carries List<RpcSysUser>, so each element is built as an
        // RpcSysUser.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_USERLIST_URL,
                params(UisConstant.FilterParam, filterParam), getHeader(),
                new TypeReference<List<RpcSysUser>>() {}.getType()));
    }

    @Override
    public RpcUserOnlineStatDTO getUserOnlineStatInfo() {
        // The server's count and user list arrive together in one RpcUserOnlineStatDTO.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_USERONLINE_URL, null, getHeader(),
                RpcUserOnlineStatDTO.class));
    }

    @Override
    public Boolean validSecure() {
        // Unlike isTenantAdmin, the Boolean from data() is returned without a null check.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.VALID_USE_ISNEEDRESETPASSWORD, null, getHeader(),
                Boolean.class));
    }

    @Override
    public List<RpcUserSystem> getUserSystems() {
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_USERSYSTEMS_URL, null, getHeader(),
                new TypeReference<List<RpcUserSystem>>() {}.getType()));
    }

    @Override
    public String getCurrentUserRealTel() {
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_CURRENT_USERTEL_URL, null, getHeader(),
                String.class));
    }

    @Override
    public Boolean modifyPassword(String phoneNum, String verifyCode, String verifyCodeUid, String password) {
        // The declared type is Boolean, but the value comes from isSuccess(), so it is never null;
        // all four values go as form fields.
        return HttpUtils.postHttp(serverUrl() + UisConstant.MODIFYPWD_USER_URL, params("phoneNum", phoneNum,
                "verifyCode", verifyCode, "verifyCodeUid", verifyCodeUid, "password", password), getHeader(), null,
                Void.class).isSuccess();
    }

    @Override
    public List<RpcSysMenu> getUserTenantSystemMenus(String systemId, String tenantId) {
        // Both systemId and tenantId go as request parameters; the TypeReference keeps RpcSysMenu
        // as the element type.
        return data(HttpUtils.getHttp(serverUrl() + UisConstant.QUERY_SYSTEMMENUS_URL,
                params("systemId", systemId, "tenantId", tenantId), getHeader(),
                new TypeReference<List<RpcSysMenu>>() {}.getType()));
    }
}
