/*
 * Spring binds the config.aly.* properties into the three fields. The class also publishes the ECS
 * Client bean that AliYunRcsService receives. The client's credentials come from these properties,
 * but its endpoint is the fixed Shanghai host, whatever regionId holds.
 */
package com.zenbevan.common.config;

import com.aliyun.ecs20140526.Client;
import com.aliyun.teaopenapi.models.Config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 阿里云账号配置
 */
@Configuration
@Data
@ConfigurationProperties(prefix = "config.aly")
public class AliConfig {
    /**
     * Key id and secret are read by createClient; regionId is read only by callers that put it on
     * requests.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String regionId;


    /**
     * Static, so Spring can call it with the bound AliConfig passed in as a parameter; the
     * regionId field plays no part in building the client.
     */
    @Bean
    public static Client createClient(AliConfig aliConfig) throws Exception {
        // 工程代码泄露可能会导致 AccessKey 泄露，并威胁账号下所有资源的安全性。
        Config config = new Config()
                // 必填，您的 AccessKey ID
                .setAccessKeyId(aliConfig.accessKeyId)
                // 必填，您的 AccessKey Secret
                .setAccessKeySecret(aliConfig.getAccessKeySecret());
        // 访问的域名
        config.endpoint = "ecs.cn-shanghai.aliyuncs.com";
        return new Client(config);
    }

}
