package com.zenbevan.common.domain;

import lombok.Data;

/**
 * 描述:
 * mqtt信息
 */
@Data
public class MqttInfo {
    /**
     * 连接关闭事件
     */
    private long closeEventSize;
    /**
     * 连接事件
     */
    private long connectEventSize;
    /**
     * 连接大小
     */
    private long connectSize;
    /**
     * 连接失效事件
     */
    private long disconnectEventSize;
    /**
     * 消息发布事件
     */
    private long publishEventSize;
    /**
     * 消息重发事件
     */
    private long publishRetryEventSize;
    /**
     * 保留消息大小
     */
    private long retainSize;
    /**
     * 消息订阅事件
     */
    private long subscribeEventSize;
    /**
     * 订阅大小
     */
    private long subscribeSize;
    /**
     * 请求主题数量
     */
    private long topicSize;
    /**
     * 取消订阅事件
     */
    private long unSubscribeEventSize;
}
