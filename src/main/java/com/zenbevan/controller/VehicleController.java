package com.zenbevan.controller;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VehicleController {

    @PostMapping("/vehicle/online")
    public ResponseEntity<String> vahiclieOnline(@RequestParam String vin, @RequestParam String time, @RequestParam String randomString) {
        //发送请求到消息队列
        boolean connected = sendRequestToFluxMQ(vin, time, randomString);

        if (connected) {
            return ResponseEntity.ok("成功连接");
        } else {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("链接失败");
        }
    }

    /**
     * Always returns true as written, so /vehicle/online always answers 200 with the success text.
     */
    private boolean sendRequestToFluxMQ(String vin, String time, String randomString) {
        // 此处用于放置具体逻辑
        // 消息队列连接成功返回true，否则返回false
        return true;
    }
}
