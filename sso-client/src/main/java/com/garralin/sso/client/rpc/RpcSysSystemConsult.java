/*
 * Consultation sent to SystemClientImpl.saveSystemConsult as a JSON body.
 */
package com.garralin.sso.client.rpc;

import lombok.Data;

/**
 * 系统咨询
 */
@Data
public class RpcSysSystemConsult {

    private String id;

    private String systemKey;

    private String name;

    private String tel;

    private String content;
}
