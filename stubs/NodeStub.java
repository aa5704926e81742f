/*
 * Stand-in for a FluxMQ node's HTTP API, not the real broker: answers GET /public/cluster on
 * <ip>:8080 with a JSON array of one node whose mqttInfo.connectSize is given at its start.
 * Run: java NodeStub.java <ip> <connectSize>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NodeStub {
    public static void main(String[] args) throws Exception {
        String ip = args[0];
        long connectSize = Long.parseLong(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(ip, 8080), 0);
        server.createContext("/public/cluster", exchange -> {
            String node = "[{\"clusterId\":\"fluxmq\",\"nodeName\":\"" + ip + "\",\"version\":\"stand-in\",\"mqttUrl\":\"tcp://" + ip
                    + ":1883\",\"httpUrl\":\"http://" + ip + ":8080\",\"mqttInfo\":{\"connectSize\":" + connectSize
                    + ",\"subscribeSize\":0,\"topicSize\":0},\"cpuInfo\":{},\"jvmInfo\":{},\"flowInfo\":{}}]";
            byte[] bytes = node.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("GET") ? 200 : 405, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("FluxMQ node stand-in on http://" + ip + ":8080 with " + connectSize + " connections");
    }
}
