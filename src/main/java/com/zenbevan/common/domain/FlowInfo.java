package com.zenbevan.common.domain;

import lombok.Data;

/**
 * 描述:
 * 流量信息
 */
@Data
public class FlowInfo {
}
