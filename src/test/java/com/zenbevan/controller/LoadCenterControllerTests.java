/*
 * Starts the full context, scheduled scan included, and watches its effects from outside. The
 * counts of both nodes must reach Isantion:conntionCount, and a new Myname instance must appear
 * for the busy node. After two more cycles, there must still be just one new instance.
 */
package com.zenbevan.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONObject;
import com.zenbevan.common.domain.InstanceConnection;
import com.zenbevan.common.domain.InstanceInfo;
import com.zenbevan.common.redis.RedisService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Against the stand-ins of stubs/start.sh: node 127.0.0.2 with 120 connections, 127.0.0.3 with 1500.
 */
@SpringBootTest
class LoadCenterControllerTests {
    @Autowired
    private RedisService redisService;

    @Test
    void scanStoresCountsAndScalesOutBusyNode() throws Exception {
        Set<String> before = ids(LoadCenterController.selectECS("Myname"));
        // Cleared so that the run starts with no scale-out recorded for the busy node 127.0.0.3.
        redisService.deleteObject("Isantion:scaleOut:127.0.0.3");
        boolean counted = false, scaled = false;
        // Polls every 500 ms for up to 30 s; each flag stays true once it has been seen, so the
        // two conditions may be met in different rounds.
        for (long end = System.currentTimeMillis() + 30_000; !(counted && scaled) && System.currentTimeMillis() < end; Thread.sleep(500)) {
            Set<String> counts = redisService.getCacheSets("Isantion:conntionCount").stream()
                    .map(s -> JSONObject.parseObject(s, InstanceConnection.class))
                    .map(j -> j.getInsanId() + "=" + j.getCountConntion()).collect(Collectors.toSet());
            counted = counted || counts.containsAll(Set.of("127.0.0.2=120", "127.0.0.3=1500"));
            // An id missing from the starting set means an instance was created after the test
            // began.
            scaled = scaled || !before.containsAll(ids(LoadCenterController.selectECS("Myname")));
        }
        assertTrue(counted, "connection counts of both nodes in Isantion:conntionCount");
        assertTrue(scaled, "a new Myname instance after a node at 1000 or more");
        // two more cycles with the node still busy: the scale-out under way is not repeated
        Thread.sleep(11_000);
        // Counting ids that are absent from the starting set gives 1 only if no second instance
        // appeared in those cycles.
        assertEquals(1, LoadCenterController.selectECS("Myname").stream().filter(i -> !before.contains(i.getInstanceId())).count());
    }

    private static Set<String> ids(List<InstanceInfo> instances) {
        return instances.stream().map(InstanceInfo::getInstanceId).collect(Collectors.toSet());
    }
}
