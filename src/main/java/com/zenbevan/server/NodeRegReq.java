/*
 * A node registration as bound from JSON with clientId, ip and port.
 */
package com.zenbevan.server;

import lombok.Data;

/**
 * 程序注册信息
 */
@Data
public class NodeRegReq {
    private String clientId;
    private String ip;
    private Integer port;
}
