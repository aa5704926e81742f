/*
 * Plain data holder whose getters, setters, equals, hashCode and toString come from Lombok's
 * @Data; it nests CPU, flow, JVM and MQTT info objects next to node name, URLs, version and start
 * time strings.
 */
package com.zenbevan.common.domain;

import lombok.Data;

@Data
public class ApifoxModel
{
    private String clusterId;

    private CPUInfo cpuInfo;

    private FlowInfo flowInfo;

    private String httpUrl;

    private JVMInfo jvmInfo;

    private MqttInfo mqttInfo;

    private String mqttsUrl;

    private String mqttUrl;

    private String nodeName;

    private String startJvmTime;

    private String version;

    private String websocketUrl;
}
