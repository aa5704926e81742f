/*
 * Gives the application string-only access to Redis through one StringRedisTemplate: single
 * values, lists appended at the tail, unordered sets and counters, plus the raw value and
 * sorted-set operations for anything the helpers lack. Because keys and values are strings,
 * objects are written as their String.valueOf text, and set members come back as text.
 */
package com.zenbevan.common.redis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Component;

/**
 * Redis 工具类，值以字符串存储
 */
@Component
public class RedisService {
    @Autowired
    private StringRedisTemplate redisTemplate;

    public ZSetOperations<String, String> opsForZSet() {
        return redisTemplate.opsForZSet();
    }

    public ValueOperations<String, String> opsForValue() {
        return redisTemplate.opsForValue();
    }

    /**
     * 缓存基本的对象
     */
    public void setCacheObject(String key, Object value) {
        // String.valueOf stores an Integer 0 as "0", which increment can then add to, and stores a
        // null value as the text "null".
        redisTemplate.opsForValue().set(key, String.valueOf(value));
    }

    public Boolean deleteObject(String key) {
        return redisTemplate.delete(key);
    }

    /**
     * 缓存List数据，追加到列表末尾
     */
    public Long setCacheList(String key, List<String> dataList) {
        return redisTemplate.opsForList().rightPushAll(key, dataList);
    }

    /**
     * 获得缓存list中下标为index的元素
     */
    public String getCacheList(String key, long index) {
        return redisTemplate.opsForList().index(key, index);
    }

    public Set<Object> getCacheSet(String key) {
        return new HashSet<>(redisTemplate.opsForSet().members(key));
    }

    /**
     * 向缓存set添加一个成员
     */
    public Long setCacheSets(String key, String value) {
        return redisTemplate.opsForSet().add(key, value);
    }

    public List<String> getCacheSets(String key) {
        // The list follows Redis's set order, which is neither sorted nor stable, so positions in
        // it carry no meaning.
        return new ArrayList<>(redisTemplate.opsForSet().members(key));
    }

    /**
     * INCRBY treats a missing key as 0 and fails on a value that is not an integer; for example,
     * "0" plus 1 gives 1.
     */
    public Long increment(String key, long delta) {
        return redisTemplate.opsForValue().increment(key, delta);
    }
}
