/*
 * Online-user statistics: a count plus the list of SsoUser objects.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

import java.util.List;

/**
 * 在线用户统计
 */
@Data
public class RpcUserOnlineStatDTO {

    private Integer onlineCount;

    private List<SsoUser> onlineUsers;
}
