/*
 * Counts picks per node id in one static map kept across calls; count is synchronized, and show
 * copies each count as a Long and prints it.
 */
package com.zenbevan.controller;

import java.util.HashMap;
import java.util.Map;

class NodeStatistics {
    private static Map<String, Integer> countMap = new HashMap<>();

    public static synchronized void count(String nodeId){
        Integer count = countMap.getOrDefault(nodeId,0);
        countMap.put(nodeId,count+1);
    }
    public static Map<String,Long> show(){
        Map<String,Long> addMap=new HashMap<>();
        countMap.forEach((key,val)->{
            addMap.put(key,Long.valueOf(val));
            System.out.println(key+"-------"+val);
        });
        return addMap;
    }
}
