/*
 * One node's connection count; the tests keep it in Redis as JSON.
 */
package com.zenbevan.common.domain;

import lombok.Data;

/**
 * 节点连接数：insanId 为节点公网ip
 */
@Data
public class InstanceConnection {
    private String insanId;

    private int countConntion;
}
