/*
 * One ECS instance's id, name and two addresses; Lombok generates accessors, equals and toString.
 */
package com.zenbevan.common.domain;

import lombok.Data;

/**
 * ECS实例信息
 */
@Data
public class InstanceInfo {
    private String instanceId;

    private String instanceName;

    private String publicIpAddress;

    private String privateIpAddress;
}
