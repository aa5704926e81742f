/*
 * Runs AliYunRcsService in the full context against the ECS endpoint the context is configured
 * for. A lookup by name must give the two Test-server instances, with the first one's id and both
 * of its addresses. A client that cannot connect must make selectECS throw instead of answering
 * with an empty list, so callers can tell "none found" from a failed call.
 */
package com.zenbevan.common.aly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aliyun.ecs20140526.Client;
import com.aliyun.teaopenapi.models.Config;
import com.zenbevan.common.config.AliConfig;
import com.zenbevan.common.domain.InstanceInfo;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AliYunRcsServiceTests {
    @Autowired
    private AliYunRcsService aliYunRcsService;
    @Autowired
    private AliConfig aliConfig;

    @Test
    void selectsInstancesByName() throws Exception {
        List<InstanceInfo> instances = aliYunRcsService.selectECS("Test-server");
        assertEquals(2, instances.size());
        InstanceInfo first = instances.get(0);
        assertEquals("i-uf6testserver0000010", first.getInstanceId());
        assertEquals("127.0.0.10", first.getPublicIpAddress());
        assertEquals("172.16.0.10", first.getPrivateIpAddress());
    }

    @Test
    void failedCallIsThrownNotAnEmptyList() throws Exception {
        // nothing listens on port 1
        Client unreachable = new Client(new Config().setAccessKeyId("id").setAccessKeySecret("secret").setEndpoint("127.0.0.1:1"));
        // The client is handed to the constructor directly instead of the context's one, so only
        // this call goes to the closed port.
        assertThrows(Exception.class, () -> new AliYunRcsService(aliConfig, unreachable).selectECS("Test-server"));
    }
}
