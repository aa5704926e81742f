/*
 * Hands out tokens, records client nodes in Redis and gives each caller the lowest-scored node.
 * /apply creates a token that is kept only in this controller's in-memory set, so a token lives
 * only as long as this instance. POST /reg adds the client id to the sorted set LocadKey with
 * score 0 and stores the request as JSON under that id. /connectionOption checks the token, pops
 * the lowest-scored id and returns its stored JSON.
 */
package com.zenbevan.server;

import com.alibaba.fastjson2.JSON;
import com.zenbevan.common.redis.RedisService;
import com.zenbevan.common.utils.Result;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Redis 最小负载服务器端注册接收接口
 */
@RestController
@RequestMapping("reg")
public class ClientRegController {

    private static final Logger log = LogManager.getLogger(ClientRegController.class);

    @Autowired
    private HttpServletRequest request;

    /**
     * Both Redis-using methods get their sorted-set and string-value operations from this service.
     */
    @Autowired
    private RedisService redisService;

    /**
     * 目前项目所有令牌
     */
    private Set<String> tokenset = ConcurrentHashMap.newKeySet();

    /**
     * 程序注册时 使用的请求
     *  生成令牌保存 并返回给程序
     * @return 保存的令牌
     */
    @PostMapping("/apply")
    public Result applicationRegistration() {
        // 生成令牌
        String token = UUID.randomUUID().toString().replaceAll("-", "");
        // 保存
        tokenset.add(token);
        // 令牌本身不写入日志
        log.info("程序已生成令牌");
        // 返回给程序
        return Result.success(token);
    }

    /**
     * 接收 客户端（程序） 注册时的请求
     * @param nodeRegReq 程序信息
     * @return ok
     */
    @PostMapping
    public Result reg(@RequestBody NodeRegReq nodeRegReq) {
        // 获取ZSet实例
        ZSetOperations zSetOperations = redisService.opsForZSet();
        // 负载数字维护 添加程序id到有序集合
        zSetOperations.add("LocadKey", nodeRegReq.getClientId(), 0);
        // 获取Value实例
        ValueOperations opsForValue = redisService.opsForValue();
        // 设置值
        opsForValue.set(nodeRegReq.getClientId(), JSON.toJSONString(nodeRegReq)); // 存储客户端基本信息：ip，端口，负载
        // Registering the same id again resets its score to 0 and replaces its stored JSON,
        // because ZADD and SET overwrite.
        return Result.success();
    }

    /**
     * 传输目前负载最低的链接主机
     * @param token 程序令牌
     * @return 最小负载 信息
     */
    @GetMapping("/connectionOption")
    public Result getConnectionOption(@RequestParam("token") String token) {

        // 验证 令牌
        if(!tokenset.contains(token)) {
            log.warn("无效的令牌：{}", token);
            // An unknown token, including one issued before a restart, is rejected before Redis is
            // touched.
            return Result.error("无效的令牌");
        }

        // 获取zset实例
        ZSetOperations zSetOperations = redisService.opsForZSet();
        // 最小负载
        ZSetOperations.TypedTuple fuzaiKey = zSetOperations.popMin("LocadKey");
        // 没有可分配的主机
        if (fuzaiKey == null) {
            // popMin removes the id it returns, so each registration is handed out once; when the
            // set is empty, the method ends here.
            return Result.error();
        }
        // 获取id
        String clientId = (String) fuzaiKey.getValue();
        // 根据id 获取主机信息
        ValueOperations<String,String> opsForValue = redisService.opsForValue();
        // 客户端信息
        String clientInfo = opsForValue.get(clientId);

        // 返回
        return Result.success(clientInfo);
    }
}
