/*
 * Runs the weighted node pick through MockMvc with only AlController, RedisService and the Redis
 * auto-configuration loaded. The connection counts written into Isantion:conntionCount act as the
 * weights: the answer's data, the length of work:node:gateway and the NodeStatistics totals must
 * all follow them. An empty set must give code 500.
 */
package com.zenbevan.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.zenbevan.common.redis.RedisService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Without the ECS scan, which rewrites Isantion:conntionCount every 5 s in a full context.
 */
@WebMvcTest(AlController.class)
@Import(RedisService.class)
@ImportAutoConfiguration(RedisAutoConfiguration.class)
class AlControllerTests {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private RedisService redisService;
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Test
    void heaviestNodeIsPickedMost() throws Exception {
        // Deleting first keeps members from earlier tests or runs out of the weights, which would
        // change the 1620 total.
        redisService.deleteObject("Isantion:conntionCount");
        redisService.setCacheSets("Isantion:conntionCount", "{\"insanId\":\"vec-light\",\"countConntion\":120}");
        redisService.setCacheSets("Isantion:conntionCount", "{\"insanId\":\"vec-heavy\",\"countConntion\":1500}");
        // Counts carry over from earlier requests in this JVM, so only the growth from this
        // baseline is checked.
        long before = NodeStatistics.show().getOrDefault("vec-heavy", 0L);

        mvc.perform(get("/vecOne/vecTwo")).andExpect(jsonPath("$.data").value("vec-heavy"));

        // each node stands in the list as often as its weight
        assertEquals(1620L, redisTemplate.opsForList().size("work:node:gateway"));
        // picks follow the weights over the whole list: 1500 of 1620 entries
        assertTrue(NodeStatistics.show().get("vec-heavy") - before > 2500);
    }

    @Test
    void noCountedNodeAnswersError() throws Exception {
        redisService.deleteObject("Isantion:conntionCount");
        mvc.perform(get("/vecOne/vecTwo")).andExpect(jsonPath("$.code").value(500));
    }
}
