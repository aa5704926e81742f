package com.zenbevan.controller;

import lombok.Data;

/**
 * Lombok generates getWeight/setWeight from the weight field; the weight is counted down to zero
 * while the gateway list is built.
 */
@Data
class WorkGatewayNode {
    private String nodeId;
    private int weight;
    public WorkGatewayNode(String nodeId, int weight) {
        this.nodeId = nodeId;
        this.weight = weight;
    }
}
