package com.garralin.sso.client.client;

import com.garralin.sso.client.rpc.RpcSysMenu;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.rpc.RpcUserOnlineStatDTO;
import com.garralin.sso.client.rpc.RpcUserSystem;

import java.util.List;

/**
 * Interface: UserClient
 * Description: 认证服务的API接口类定义
 */
public interface UserClient {

    /**
     * 获取指定用户信息
     * @param userId
     *
     * @return
     */
    RpcSysUser getUserInfo(String userId);

    /**
     * 获取当前登录用户信息
     * @return
     */
    RpcSysUser getCurrentUserInfo();

    /**
     * 修改当前用户资料
     * @param sysUser
     * @return
     */
    boolean modifyCurrentUserInfo(RpcSysUser sysUser);

    /**
     * 修改当前用户密码
     * @param oldPassword
     * @param newPassword
     * @return
     */
    boolean modifyCurrentUserPassword(String oldPassword, String newPassword);

    /**
     * 获取用户列表
     * @return
     */
    List<RpcSysUser> getUserList(String filterParam);

    /**
     * 获取用户在线数量
     * @return
     */
    RpcUserOnlineStatDTO getUserOnlineStatInfo();

    /**
     * Returns a boxed Boolean rather than the primitive boolean of the modify methods. Null is
     * therefore possible by type, so check it before unboxing.
     */
    Boolean validSecure();

    /**
     * Has no user id parameter, unlike getUserInfo(String userId).
     */
    List<RpcUserSystem> getUserSystems();

    /**
     * 使用access_token换取当前时间用户手机号并解密
     * @return
     */
    String getCurrentUserRealTel();

    /**
     * 通过短信验证码修改密码
     */
    Boolean modifyPassword(String phoneNum, String verifyCode, String verifyCodeUid, String password);

    /**
     * 获取用户在指定租户下的系统菜单
     */
    List<RpcSysMenu> getUserTenantSystemMenus(String systemId, String tenantId);

}
