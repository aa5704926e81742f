/*
 * Polls cloud instances every five seconds and keeps their MQTT connection counts in Redis for the
 * weighting in AlController. Each run lists the instances named Myname through the ECS API and
 * adds them to the Instance:ache set. It then rebuilds the Isantion:conntionCount set by calling
 * each instance's /public/cluster endpoint, and starts a scale-out for any instance with 1000 or
 * more connections. selectECS turns one page of the API answer into InstanceInfo records with
 * public and private IPs.
 */
package com.zenbevan.controller;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.aliyun.ecs20140526.Client;
import com.aliyun.ecs20140526.models.DescribeInstancesRequest;
import com.aliyun.ecs20140526.models.DescribeInstancesResponse;
import com.aliyun.ecs20140526.models.DescribeInstancesResponseBody;
import com.aliyun.tea.TeaException;
import com.aliyun.teautil.models.RuntimeOptions;
import com.zenbevan.common.config.ClientConfig;
import com.zenbevan.common.config.CreateAnConfig;
import com.zenbevan.common.domain.Icreate;
import com.zenbevan.common.domain.InstanceConnection;
import com.zenbevan.common.domain.InstanceInfo;
import com.zenbevan.common.redis.RedisService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class LoadCenterController {
    private final static Logger log = LogManager.getLogger(LoadCenterController.class);
    @Autowired
    private RedisService redisService;

    /**
     * Fires at seconds 0, 5, 10 and so on of every minute.
     */
    @Scheduled(cron = "0/5 * * * * ?")
    public void scheduleECS() throws Exception {
        List<InstanceInfo> instances = selectECS("Myname");
        //1.设置缓存类型 重新将调度的实例的放入缓存
        redisService.deleteObject("Isantion:conntionCount");
        // selectECS throws on API errors, so a failed listing ends the cycle above and keeps the
        // last counts; an empty list means no instance.
        if (!instances.isEmpty()) {
            for (InstanceInfo instanceInfo : instances) {
                // Identical JSON strings collapse into one set member.
                redisService.setCacheSets("Instance:ache", JSON.toJSONString(instanceInfo));
            }
            //获取实例缓存中的ip并发起查询接口获取连接数
            List<String> cacheSets = redisService.getCacheSets("Instance:ache");
            for (String cacheSet : cacheSets) {
                InstanceInfo instance = JSONObject.parseObject(cacheSet, InstanceInfo.class);
                //组装请求地址
                String url = "http://" + instance.getPublicIpAddress() + ":8080/public/cluster";
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .addHeader("User-Agent", "Apifox/1.0.0 (https://apifox.com)")
                        .addHeader("Accesstoken", "")
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    // The body must be a JSON array whose first element has a mqttInfo object; an
                    // empty array or a missing mqttInfo throws, and the catch below prints it and
                    // moves to the next instance.
                    JSONArray jsonArray = JSONArray.parseArray(response.body().string());
                    //根据连接数自动扩容
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject mqttInfo = jsonObject.getJSONObject("mqttInfo");//将指定的json格式转换成jsonobject对象
                    int connectSize = mqttInfo.getIntValue("connectSize");//普通取值
                    log.info("当前：" + instance.getPublicIpAddress() + "，的连接数====" + connectSize);
                    InstanceConnection instanceConnection = new InstanceConnection();
                    // The public IP is the node id that AlController later returns.
                    instanceConnection.setInsanId(instance.getPublicIpAddress());
                    instanceConnection.setCountConntion(connectSize);
                    // Refills the set deleted at the top of the run, one entry per instance that
                    // answered.
                    redisService.setCacheSets("Isantion:conntionCount", JSON.toJSONString(instanceConnection));
                    // Each instance at or above 1000 connections triggers its own scale-out, so
                    // several busy instances in one cycle create several servers. Its key records
                    // the scale-out under way for 5 minutes; meanwhile no cycle starts another.
                    String scaleOutKey = "Isantion:scaleOut:" + instance.getPublicIpAddress();
                    if (connectSize >= 1000 && redisService.opsForValue().get(scaleOutKey) == null) {
                        try {
                            Icreate icreate = new Icreate();
                            String anServer = CreateAnConfig.createAnServer(icreate);
                            log.info("扩容成功,实例ID为：{}", anServer);
                            // Written only when createAnServer returns, so a failed creation
                            // leaves no key and a later run can try again.
                            redisService.opsForValue().set(scaleOutKey, anServer, Duration.ofMinutes(5));
                            //扩容成功之后需要重新将实例缓存中的数据进行更新
                            List<InstanceInfo> instanceList = selectECS("Myname");
                            for (InstanceInfo instanceInfo : instanceList) {
                                redisService.setCacheSets("Instance:ache", JSON.toJSONString(instanceInfo));
                            }
                        } catch (Exception e) {
                            // The outer catch of the same instance takes this exception, so a
                            // failed scale-out is printed and the loop goes on.
                            throw new RuntimeException("扩容失败：" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // The failing instance gets no count entry this run, so AlController does not
                    // weigh it.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns at most 10 instances (one page of 10); on any API error the exception is printed and
     * thrown on.
     */
    public static List<InstanceInfo> selectECS(String instanceName) throws Exception {
        //创建阿里云客户端
        Client client = ClientConfig.createClient();
        //创建信息查询请求对象
        DescribeInstancesRequest describeInstancesRequest = new DescribeInstancesRequest()
                .setRegionId("cn-shanghai")
                .setInstanceName(instanceName)
                .setPageSize(10);

        // 创建一个RuntimeOptions对象，用于配置运行时选项
        RuntimeOptions runtime = new RuntimeOptions();
        // Stays empty when the API returns no instances; scheduleECS then skips polling.
        List<InstanceInfo> instanceInfos = new ArrayList<>();
        try {
            DescribeInstancesResponse describeInstancesResponse = client.describeInstancesWithOptions(describeInstancesRequest, runtime);
            DescribeInstancesResponseBody body = describeInstancesResponse.getBody();
            //获取到实例信息
            DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstances instances = body.getInstances();
            List<DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance> instanceList = instances.getInstance();
            //遍历实例列表
            for (DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance item : instanceList) {
                InstanceInfo instanceInfo = new InstanceInfo();
                instanceInfo.setInstanceId(item.getInstanceId()); //设置id
                instanceInfo.setInstanceName(item.getInstanceName()); //设置名称

                // The SDK's address list prints as [a] or [a, b]; dropping the first and last
                // character leaves a, or a, b when an instance has several addresses.
                String publicIpAddress = item.getPublicIpAddress().getIpAddress().toString();
                publicIpAddress = publicIpAddress.substring(1, publicIpAddress.length() - 1);
                instanceInfo.setPublicIpAddress(publicIpAddress);//设置公网ip

                // Same bracket stripping for the VPC private address list, read through its
                // ipAddress field.
                String privateIpAddress = item.getVpcAttributes().getPrivateIpAddress().ipAddress.toString();
                privateIpAddress = privateIpAddress.substring(1, privateIpAddress.length() - 1);
                instanceInfo.setPrivateIpAddress(privateIpAddress);//设置内网ip
                instanceInfos.add(instanceInfo);
            }
        } catch (TeaException error) {
            // 打印异常信息
            error.printStackTrace();
            throw error;
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
            throw e;
        }
        return instanceInfos;
    }
}
