/*
 * Loads the whole context against a live Redis and checks one round trip: 0 is stored as the
 * string "0", and INCRBY 1 on it returns 1.
 */
package com.zenbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbevan.common.redis.RedisService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ApplicationTests {
    @Autowired
    private RedisService redisService;

    @Test
    void contextStartsAgainstRedis() {
        redisService.setCacheObject("cursor", 0);
        assertEquals(1L, redisService.increment("cursor", 1L));
    }
}
