/*
 * Checks VehicleController through MockMvc against a real MQTT broker on localhost:1883. A POST to
 * /vehicle/online must answer 200 with 成功连接 and deliver a message with the matching vin to
 * vehicle/online. With the broker address pointed at a closed port, it must answer 500 with 链接失败.
 */
package com.zenbevan.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson2.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

@WebMvcTest(VehicleController.class)
class VehicleControllerTests {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private VehicleController controller;

    @Test
    void onlineMessageReachesTheBroker() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // MemoryPersistence keeps Paho's in-flight state off disk, and a generated client id
        // avoids clashing with other connections, since a broker drops an older session that uses
        // the same id.
        try (MqttClient subscriber = new MqttClient("tcp://localhost:1883", MqttClient.generateClientId(), new MemoryPersistence())) {
            subscriber.connect();
            // Subscribing before the POST matters, because a non-retained message published
            // earlier never reaches a later subscriber; the callback runs on Paho's thread, and
            // the queue hands the payload to the test thread.
            subscriber.subscribe("vehicle/online", (topic, message) -> received.add(new String(message.getPayload())));

            mvc.perform(post("/vehicle/online").param("vin", "VIN0001").param("time", "1700000000").param("randomString", "r1"))
                    .andExpect(status().isOk()).andExpect(content().string("成功连接"));

            // poll waits up to 10 s and gives null if nothing arrives in that time.
            JSONObject message = JSONObject.parseObject(received.poll(10, TimeUnit.SECONDS));
            assertEquals("VIN0001", message.getString("vin"));
            subscriber.disconnect();
        }
    }

    @Test
    void unreachableBrokerAnswers500() throws Exception {
        Object url = ReflectionTestUtils.getField(controller, "fluxmqUrl");
        // fluxmqUrl is swapped by reflection on the shared controller bean and restored in
        // finally, so later tests in the same cached context still reach the real broker.
        ReflectionTestUtils.setField(controller, "fluxmqUrl", "tcp://127.0.0.1:1");
        try {
            mvc.perform(post("/vehicle/online").param("vin", "VIN0001").param("time", "1").param("randomString", "r1"))
                    .andExpect(status().isInternalServerError()).andExpect(content().string("链接失败"));
        } finally {
            ReflectionTestUtils.setField(controller, "fluxmqUrl", url);
        }
    }
}
