/*
 * Carries the settings for creating one ECS instance, every value a string, with defaults filled
 * in so that a plain new Icreate can be used for scaling out; Lombok @Data generates the getters
 * and setters.
 */
package com.zenbevan.common.domain;

import lombok.Data;

/**
 * 创建实例参数，默认值供扩容直接使用
 */
@Data
public class Icreate {
    private String rehionId = "cn-shanghai";
    private String imageId = "aliyun_3_x64_20G_alibase_20240528.vhd";
    private String instanceType = "ecs.u1-c1m1.large";
    private String securityGroupId = "YOUR_SECURITY_GROUP_ID";
    private String vSwitchId = "YOUR_VSWITCH_ID";
    /**
     * 公网出带宽，数字字符串
     */
    private String internetMaxBandwidthOut = "1";
    private String internetChargeType = "PayByTraffic";
    /**
     * 系统盘大小(G)
     */
    private String size = "40";
    private String category = "cloud_essd";
    private String instanceChargeType = "PostPaid";
}
