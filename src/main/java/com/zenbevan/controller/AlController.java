/*
 * Picks one gateway node by weight. It reads each instance's connection count from Redis, turns
 * the counts into weights and expands them into an interleaved node list stored under
 * work:node:gateway. Three threads then walk that list through one shared Redis cursor.
 * NodeStatistics tallies each pick, and the node picked most often is returned. The method is
 * synchronized, so calls on this controller run one at a time over the shared cursor and list key,
 * and the tallies, which nothing here clears, keep adding up across calls.
 */
package com.zenbevan.controller;

import com.alibaba.fastjson2.JSONObject;
import com.zenbevan.common.domain.InstanceConnection;
import com.zenbevan.common.redis.RedisService;
import com.zenbevan.common.utils.Result;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Component
@RestController
@RequestMapping("/vecOne")
public class AlController {
    @Autowired
    private RedisService redisService;
    @RequestMapping("/vecTwo")
    public synchronized Result weightedNode(){
        // Resetting the cursor to 0 means the first increment yields 1, so the walk starts at list
        // index 1, not 0.
        redisService.setCacheObject("cursor",0);
        //从redis中拿取数据（结果：set[” “，”“....】）
        List<WorkGatewayNode> nodeIdList = new ArrayList<>();
        Set<Object> cacheSet = redisService.getCacheSet("Isantion:conntionCount");
        // Each member is an InstanceConnection JSON string written by LoadCenterController; its
        // insanId becomes the node id and its connection count the starting weight.
        for (Object o : cacheSet) {
            String str = (String)o;
            InstanceConnection instanceConnection = JSONObject.parseObject(str, InstanceConnection.class);
            nodeIdList.add(new WorkGatewayNode(instanceConnection.getInsanId(),instanceConnection.getCountConntion()));
        }
        // No node is counted yet: there is nothing to weigh or pick.
        if (nodeIdList.isEmpty()) {
            return Result.error();
        }
        //进行权重的分配
        List<String> loadNodelist = new ArrayList<>();
        // The weight total; the top-up below runs when it is under 100.
        long count = nodeIdList.stream().mapToInt(WorkGatewayNode::getWeight).sum();
        // Example: counts A=3 and B=1 sum to 4, so the loop below adds 100 units, alternating A
        // then B, leaving A=53 and B=51; a total of 100 or more keeps the raw counts.
        if (count < 100) {
            //对服务进行倒序排列
            List<WorkGatewayNode> list = nodeIdList.stream().sorted((o1, o2) -> o2.getWeight() - o1.getWeight()).toList();
            int countWeight = 0;
            for (long i = 0; i < 100; i++) {
                WorkGatewayNode workGatewayNode = list.get(countWeight++ % list.size());
                workGatewayNode.setWeight(workGatewayNode.getWeight() + 1);
            }
        }
        // Each pass gives one slot to every node with weight left and takes one unit from it, so
        // nodes interleave rather than group; in the example the list runs A,B for 102 entries,
        // then A,A.
        while (true) {
            for (WorkGatewayNode workGatewayNode : nodeIdList) {
                int weight = workGatewayNode.getWeight();
                if (weight > 0) {
                    loadNodelist.add(workGatewayNode.getNodeId());
                    workGatewayNode.setWeight(weight - 1);
                }
                // The sum is checked after every node, not every pass, so the list is saved as
                // soon as the last unit is used, even mid-pass; this branch holds the loop's only
                // exits.
                int sum = nodeIdList.stream().mapToInt(WorkGatewayNode::getWeight).sum();
                if (sum <= 0) {
                    //将新的加权重list装入到缓存，key：work:node:gateway， value：loadNodelist
                    redisService.deleteObject("work:node:gateway");
                    redisService.setCacheList("work:node:gateway", loadNodelist);
                    //向轨迹的offset（向轨迹唯一标识序列）发起自增操作
                    CountDownLatch downLatch = new CountDownLatch(3000);
                    new Thread(() -> {
                        for (int i1 = 0; i1 < 1000; i1++) {
                            Long cursor = redisService.increment("cursor", 1L);
                            // The index wraps at the size of the stored list.
                            String nodeId = redisService.getCacheList("work:node:gateway", cursor % loadNodelist.size());
                            System.out.println(Thread.currentThread().getName() + ":" + cursor + "--------" + nodeId);
                            NodeStatistics.count(nodeId);
                            downLatch.countDown();
                        }
                    }).start();

                    new Thread(() -> {
                        for (int i1 = 0; i1 < 1000; i1++) {
                            Long cursor = redisService.increment("cursor", 1L);
                            String nodeId = redisService.getCacheList("work:node:gateway", cursor % loadNodelist.size());
                            System.out.println(Thread.currentThread().getName() + ":" + cursor + "--------" + nodeId);
                            NodeStatistics.count(nodeId);
                            downLatch.countDown();
                        }
                    }).start();
                    new Thread(() -> {
                        for (int i1 = 0; i1 < 1000; i1++) {
                            Long cursor = redisService.increment("cursor", 1L);
                            String nodeId = redisService.getCacheList("work:node:gateway", cursor % loadNodelist.size());
                            System.out.println(Thread.currentThread().getName() + ":" + cursor + "--------" + nodeId);
                            NodeStatistics.count(nodeId);
                            downLatch.countDown();
                        }
                    }).start();

                    try {
                        downLatch.await();
                        //查看最大轨迹数
                        Map<String, Long> show = NodeStatistics.show();
                        // Takes the node with the largest tally, counting picks from earlier calls
                        // as well; for example tallies A=2000 and B=1000 return A.
                        Map.Entry<String, Long> maxEntry = show.entrySet().stream()
                                .max(Comparator.comparing(Map.Entry::getValue))
                                .orElse(null);

                        if (maxEntry != null) {
                            System.out.println("<<<<<<<<<<<<<<Key with maximum value: " + maxEntry.getKey());
                            System.out.println("<<<<<<<<<<<<<<Maximum value: " + maxEntry.getValue());
                            return  Result.success(maxEntry.getKey() );
                        } else {
                            System.out.println("Map is empty");
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // Reached only when the tally map holds no entry after the picks have run.
                    return Result.error();
                }
            }

        }
    }
}
