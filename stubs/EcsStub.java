/*
 * Stand-in for the Alibaba Cloud ECS API, not the real service: a plain HTTPS server on
 * 127.0.0.1:443 that keeps instances in memory, seeded from ecs-data.txt, and answers the actions
 * the project sends (DescribeInstances, RunInstances, DescribeAvailableResource,
 * ModifyInstanceAttribute, DeleteInstances) in the API's own JSON field names. The SDK sends each
 * call as POST / with the action in the x-acs-action header and the parameters in the query string.
 * Each call is printed (start.sh sends it to ecs-stub.log). At its first start it generates its
 * self-signed certificate ecs-stub.p12 with keytool; that file is the trust store of the JVMs that
 * call it. Run from stubs/: java EcsStub.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EcsStub {
    static final String KEYSTORE = "ecs-stub.p12", PASSWORD = "changeit";
    /** The data file's records by kind: instance, type, image, zone. */
    static final Map<String, List<Map<String, String>>> data = new HashMap<>();

    static class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        if (!Files.exists(Path.of(KEYSTORE))) {
            new ProcessBuilder("keytool", "-genkeypair", "-alias", "ecs", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=ecs.cn-shanghai.aliyuncs.com",
                    "-ext", "SAN=dns:ecs.cn-shanghai.aliyuncs.com,dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", KEYSTORE, "-storepass", PASSWORD).inheritIO().start().waitFor();
        }
        for (String line : Files.readAllLines(Path.of("ecs-data.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t");
            Map<String, String> record = new LinkedHashMap<>();
            for (int c = 1; c < cells.length; c++) {
                int eq = cells[c].indexOf('=');
                record.put(cells[c].substring(0, eq), cells[c].substring(eq + 1));
            }
            data.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(record);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", EcsStub::handle);
        server.start();
        System.out.println("ECS stand-in on https://127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        // No signature or AccessKey is checked, and the body is read only to be discarded; the
        // real service rejects unsigned or wrongly signed calls.
        exchange.getRequestBody().readAllBytes();
        String action = exchange.getRequestHeaders().getFirst("x-acs-action");
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(Instant.now() + " " + action + " " + query);
        String requestId = str(UUID.randomUUID().toString().toUpperCase());
        int status = 200;
        String body;
        try {
            String members = answer(action, query);
            body = "{\"RequestId\":" + requestId + (members.isEmpty() ? "" : "," + members) + "}";
        } catch (ApiError e) {
            status = e.status;
            body = "{\"RequestId\":" + requestId + ",\"Code\":" + str(e.code) + ",\"Message\":" + str(e.getMessage()) + "}";
        }
        // the answer's status, and the instance ids it names (or the error)
        System.out.println("  -> " + status + " " + (status == 200
                ? Pattern.compile("\"(i-[0-9a-z]+)\"").matcher(body).results().map(r -> r.group(1)).toList() : body));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer's members after RequestId, as JSON text. */
    static String answer(String action, Map<String, String> q) throws ApiError {
        String region = q.get("RegionId");
        List<Map<String, String>> instances = data.computeIfAbsent("instance", k -> new ArrayList<>());
        switch (String.valueOf(action)) {
            case "DescribeInstances": {
                List<String> ids = q.containsKey("InstanceIds") ? list(q.get("InstanceIds")) : null;
                // PageSize defaults to 10, as in the real DescribeInstances, but no upper limit is
                // enforced here, whereas the real API caps it.
                int size = Integer.parseInt(q.getOrDefault("PageSize", "10")), page = Integer.parseInt(q.getOrDefault("PageNumber", "1"));
                // Only region, exact InstanceName and InstanceIds filter here; the real API also
                // takes a * wildcard in InstanceName and many more filters, such as Status, which
                // this stub ignores.
                List<Map<String, String>> found = instances.stream()
                        .filter(i -> i.get("RegionId").equals(region)
                                && (!q.containsKey("InstanceName") || i.get("InstanceName").equals(q.get("InstanceName")))
                                && (ids == null || ids.contains(i.get("InstanceId"))))
                        .toList();
                return "\"TotalCount\":" + found.size() + ",\"PageNumber\":" + page + ",\"PageSize\":" + size + ",\"Instances\":{\"Instance\":["
                        + found.stream().skip((long) (page - 1) * size).limit(size).map(EcsStub::instanceJson).collect(Collectors.joining(",")) + "]}";
            }
            // Exactly one instance is made, whatever Amount asks for, and the system-disk
            // parameters are not read; the real RunInstances creates Amount instances.
            case "RunInstances": {
                Map<String, String> type = find("type", "InstanceType", q.get("InstanceType"));
                Map<String, String> image = find("image", "ImageId", q.get("ImageId"));
                Map<String, String> zone = data.get("zone").stream()
                        .filter(z -> z.get("RegionId").equals(region) && list(z.get("InstanceTypes")).contains(q.get("InstanceType")))
                        .findFirst().orElseThrow(() -> new ApiError(403, "InvalidResourceType.NotSupported",
                                "No zone of " + region + " offers " + q.get("InstanceType") + "."));
                String id = "i-" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                String ip = newPublicIp(instances);
                String[] octets = ip.split("\\.");
                Map<String, String> instance = new LinkedHashMap<>();
                instance.put("InstanceId", id);
                instance.put("InstanceName", q.getOrDefault("InstanceName", id));
                instance.put("Description", q.getOrDefault("Description", ""));
                instance.put("RegionId", region);
                instance.put("ZoneId", zone.get("ZoneId"));
                instance.put("Status", "Running");
                instance.putAll(type);
                instance.putAll(image);
                instance.put("LocalStorageCapacity", "0");
                instance.put("InstanceNetworkType", "vpc");
                instance.put("InternetMaxBandwidthOut", q.getOrDefault("InternetMaxBandwidthOut", "0"));
                instance.put("InternetMaxBandwidthIn", "100");
                instance.put("InternetChargeType", q.getOrDefault("InternetChargeType", "PayByTraffic"));
                instance.put("InstanceChargeType", q.getOrDefault("InstanceChargeType", "PostPaid"));
                instance.put("PublicIpAddress", ip);
                instance.put("PrivateIpAddress", "172.16." + octets[2] + "." + octets[3]);
                instance.put("VpcId", zone.get("VpcId"));
                instance.put("VSwitchId", q.get("VSwitchId"));
                instance.put("SecurityGroupId", q.get("SecurityGroupId"));
                instance.put("CreationTime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'").withZone(ZoneOffset.UTC).format(Instant.now()));
                instance.put("ExpiredTime", "2099-12-31T15:59Z");
                instance.put("Recyclable", "false");
                instance.put("DeletionProtection", q.getOrDefault("DeletionProtection", "false"));
                // newest first, as the listing shows them
                instances.add(0, instance);
                return "\"InstanceIdSets\":{\"InstanceIdSet\":[" + str(id) + "]}";
            }
            case "DescribeAvailableResource": {
                String wanted = q.get("InstanceType");
                return "\"AvailableZones\":{\"AvailableZone\":[" + data.get("zone").stream()
                        .filter(z -> z.get("RegionId").equals(region))
                        .map(z -> {
                            String offered = list(z.get("InstanceTypes")).stream().filter(t -> wanted == null || t.equals(wanted))
                                    .map(t -> "{\"Value\":" + str(t) + ",\"Status\":\"Available\",\"StatusCategory\":\"WithStock\"}")
                                    .collect(Collectors.joining(","));
                            // DestinationResource is only echoed as Type, and zones are always
                            // filtered by instance type, unlike the real API, whose answer depends
                            // on the resource asked for.
                            return offered.isEmpty() ? null : "{\"RegionId\":" + str(region) + ",\"ZoneId\":" + str(z.get("ZoneId"))
                                    + ",\"Status\":\"Available\",\"StatusCategory\":\"WithStock\",\"AvailableResources\":{\"AvailableResource\":[{\"Type\":"
                                    + str(q.get("DestinationResource")) + ",\"SupportedResources\":{\"SupportedResource\":[" + offered + "]}}]}}";
                        })
                        .filter(Objects::nonNull).collect(Collectors.joining(",")) + "]}";
            }
            case "ModifyInstanceAttribute": {
                Map<String, String> instance = find("instance", "InstanceId", q.get("InstanceId"));
                // Only DeletionProtection is applied; other attributes that the real
                // ModifyInstanceAttribute changes, such as InstanceName or Description, are
                // accepted and ignored.
                if (q.containsKey("DeletionProtection")) instance.put("DeletionProtection", q.get("DeletionProtection"));
                return "";
            }
            case "DeleteInstances": {
                List<Map<String, String>> doomed = new ArrayList<>();
                for (Map.Entry<String, String> e : q.entrySet()) {
                    if (!e.getKey().equals("InstanceId") && !e.getKey().startsWith("InstanceId.")) continue;
                    for (String id : list(e.getValue())) {
                        Map<String, String> instance = find("instance", "InstanceId", id);
                        if (Boolean.parseBoolean(instance.get("DeletionProtection")))
                            throw new ApiError(403, "InvalidOperation.DeletionProtection", "The instance " + id + " has deletion protection on.");
                        if (instance.get("Status").equals("Running") && !Boolean.parseBoolean(q.get("Force")))
                            throw new ApiError(403, "IncorrectInstanceStatus", "The instance " + id + " is running; it is deleted only with Force.");
                        doomed.add(instance);
                    }
                }
                instances.removeAll(doomed);
                return "";
            }
            default:
                throw new ApiError(400, "InvalidAction.NotFound", "The action " + action + " is not served here.");
        }
    }

    static Map<String, String> find(String kind, String key, String value) throws ApiError {
        return data.getOrDefault(kind, List.of()).stream().filter(r -> r.get(key).equals(value)).findFirst()
                .orElseThrow(() -> new ApiError(404, "Invalid" + key + ".NotFound", "The " + key + " " + value + " does not exist."));
    }

    /** A JSON array of strings, or a comma-separated list. */
    static List<String> list(String value) {
        if (!value.startsWith("[")) return Arrays.asList(value.split(","));
        List<String> items = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(value);
        while (m.find()) items.add(m.group(1));
        return items;
    }

    static String newPublicIp(List<Map<String, String>> instances) {
        for (int n = 2; ; n++) {
            String ip = "127.0." + (n / 256) + "." + (n % 256);
            if (instances.stream().noneMatch(i -> ip.equals(i.get("PublicIpAddress")))) return ip;
        }
    }

    static String instanceJson(Map<String, String> i) {
        StringBuilder json = new StringBuilder("{");
        i.forEach((k, v) -> {
            if (List.of("PublicIpAddress", "PrivateIpAddress", "VpcId", "VSwitchId", "SecurityGroupId").contains(k)) return;
            json.append(str(k)).append(':').append(v.matches("-?\\d+|true|false") ? v : str(v)).append(',');
        });
        return json + "\"PublicIpAddress\":{\"IpAddress\":[" + str(i.get("PublicIpAddress")) + "]},\"VpcAttributes\":{\"VpcId\":"
                + str(i.get("VpcId")) + ",\"VSwitchId\":" + str(i.get("VSwitchId")) + ",\"PrivateIpAddress\":{\"IpAddress\":["
                + str(i.get("PrivateIpAddress")) + "]}},\"SecurityGroupIds\":{\"SecurityGroupId\":[" + str(i.get("SecurityGroupId")) + "]}}";
    }

    static String str(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
