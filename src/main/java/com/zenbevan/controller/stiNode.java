package com.zenbevan.controller;

import java.util.HashMap;
import java.util.Map;

class stiNode {
    /**
     * Static and never cleared, so counts accumulate across all requests in this JVM.
     */
    private static Map<String, Integer> stiNodeMqp = new HashMap<>();

    public static synchronized void sti(String nodeId){
        Integer stiCount = stiNodeMqp.getOrDefault(nodeId,0);
        stiNodeMqp.put(nodeId,stiCount+1);
    }
    /**
     * Copies counts into Long values; it is not synchronized, so it is called only after the latch
     * shows the writer threads have finished.
     */
    public static Map<String,Long> show(){
        Map<String,Long> addMap=new HashMap<>();
        stiNodeMqp.forEach((key,val)->{
            addMap.put(key,Long.valueOf(val));
            System.out.println(key+"-------"+val);
        });
        return addMap;
    }
}
