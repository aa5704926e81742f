/*
 * Walks the registration flow through MockMvc with only ClientRegController, RedisService and the
 * Redis auto-configuration loaded. Apply yields a token, and /reg puts the node into the LocadKey
 * sorted set with score 0. connectionOption with that token then hands out the node's clientId, ip
 * and port, while a token that was never issued is refused with 500.
 */
package com.zenbevan.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson2.JSONObject;
import com.zenbevan.common.redis.RedisService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@WebMvcTest(ClientRegController.class)
@Import(RedisService.class)
@ImportAutoConfiguration(RedisAutoConfiguration.class)
class ClientRegControllerTests {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private RedisService redisService;

    @Test
    void applyRegisterThenLeastLoadedHost() throws Exception {
        // Clearing LocadKey leaves node-a as the only candidate, so it must be the host handed
        // out.
        redisService.deleteObject("LocadKey");
        String apply = mvc.perform(post("/reg/apply")).andReturn().getResponse().getContentAsString();
        String token = JSONObject.parseObject(apply).getString("data");
        mvc.perform(post("/reg").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"clientId\":\"node-a\",\"ip\":\"127.0.0.2\",\"port\":1883}"))
                .andExpect(jsonPath("$.code").value(200));
        // A sorted-set score is a double; 0.0 shows that the node starts with no load counted.
        assertEquals(0.0, redisService.opsForZSet().score("LocadKey", "node-a"));

        String option = mvc.perform(get("/reg/connectionOption").param("token", token))
                .andReturn().getResponse().getContentAsString();
        // getString gives the data member as JSON text whether it holds an object or a string, so
        // the second parse reads the host either way.
        JSONObject host = JSONObject.parseObject(JSONObject.parseObject(option).getString("data"));
        assertEquals("node-a", host.getString("clientId"));
        assertEquals("127.0.0.2", host.getString("ip"));
        assertEquals(1883, host.getIntValue("port"));
        // the one host is handed out: nothing is left to hand
        mvc.perform(get("/reg/connectionOption").param("token", token)).andExpect(jsonPath("$.code").value(500));
    }

    @Test
    void unknownTokenIsRefused() throws Exception {
        // "made-up" was never issued by apply, so the lookup must fail with the fixed message.
        mvc.perform(get("/reg/connectionOption").param("token", "made-up"))
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.msg").value("无效的令牌"));
    }
}
