/*
 * Builds an ECS Client outside Spring from the credential constants in CreateContents, with the
 * same fixed Shanghai endpoint as the AliConfig bean. CreateAnConfig.main uses it.
 */
package com.zenbevan.common.config;

import com.aliyun.ecs20140526.Client;
import com.aliyun.teaopenapi.models.Config;
import com.zenbevan.common.contents.CreateContents;

public class ClientConfig {


    public static Client createClient() throws Exception {
        // 工程代码泄露可能会导致 AccessKey 泄露，并威胁账号下所有资源的安全性。
        Config config = new Config()
                // 必填，您的 AccessKey ID
                .setAccessKeyId(CreateContents.ACCESSKEYIDDATA)
                // 必填，您的 AccessKey Secret
                .setAccessKeySecret(CreateContents.ACCESSKEYSECRETDATA);
        // 访问的域名
        config.endpoint = "ecs.cn-shanghai.aliyuncs.com";
        return new Client(config);
    }


}
