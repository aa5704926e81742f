/*
 * Reports a vehicle as online by publishing its vin, time and randomString to an MQTT broker,
 * answering 200 on success and 500 when any MQTT step fails.
 */
package com.zenbevan.controller;

import com.alibaba.fastjson2.JSONObject;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VehicleController {

    /**
     * Broker URL for the MQTT client, taken from the fluxmq.url property.
     */
    @Value("${fluxmq.url}")
    private String fluxmqUrl;

    @PostMapping("/vehicle/online")
    public ResponseEntity<String> vehicleOnline(@RequestParam String vin, @RequestParam String time, @RequestParam String randomString) {
        //发送请求到消息队列
        boolean connected = sendRequestToFluxMQ(vin, time, randomString);

        if (connected) {
            return ResponseEntity.ok("成功连接");
        } else {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("链接失败");
        }
    }

    /**
     * Publishes the vehicle's online message (vin, time, randomString as JSON) on vehicle/online.
     */
    private boolean sendRequestToFluxMQ(String vin, String time, String randomString) {
        // 消息队列连接成功返回true，否则返回false
        try (MqttClient client = new MqttClient(fluxmqUrl, MqttClient.generateClientId(), new MemoryPersistence())) {
            client.connect();
            String message = JSONObject.of("vin", vin, "time", time, "randomString", randomString).toJSONString();
            // The message keeps Paho's default QoS and is not retained.
            client.publish("vehicle/online", new MqttMessage(message.getBytes(StandardCharsets.UTF_8)));
            client.disconnect();
            return true;
        } catch (MqttException e) {
            // Any MqttException, from connect, publish, disconnect or close, becomes false and so
            // a 500 reply.
            return false;
        }
    }
}
