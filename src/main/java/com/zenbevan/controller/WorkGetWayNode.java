package com.zenbevan.controller;

import lombok.Data;

/**
 * Lombok generates getWeight/setWeight from the Weight field; the weight is counted down to zero
 * while the gateway list is built.
 */
@Data
class WorkGetWayNode {
    private String nodeId;
    private int Weight;
    public WorkGetWayNode(String nodeId, int Weight) {
        this.nodeId = nodeId;
        this.Weight = Weight;
    }
}
