/*
 * Looks up ECS instances by name in the configured region and turns each match into an
 * InstanceInfo with its id, name and flattened IP addresses. The region comes from AliConfig and
 * the call goes through the injected Client bean. Both are supplied through the constructor, and
 * the service keeps no other state between calls. A failed API call is printed and rethrown, so
 * callers get either the full list or an exception.
 */
package com.zenbevan.common.aly;

import com.aliyun.ecs20140526.Client;
import com.aliyun.ecs20140526.models.DescribeInstancesRequest;
import com.aliyun.ecs20140526.models.DescribeInstancesResponse;
import com.aliyun.ecs20140526.models.DescribeInstancesResponseBody;
import com.aliyun.tea.TeaException;
import com.aliyun.teautil.models.RuntimeOptions;
import com.zenbevan.common.config.AliConfig;
import com.zenbevan.common.domain.InstanceInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 阿里云对接
 */
@Service
public class AliYunRcsService  {

    /**
     * Supplies the region id for every request; the endpoint itself is fixed inside the Client
     * bean.
     */
    private final AliConfig aliConfig;
    /**
     * Shared ECS client, built once by AliConfig.createClient and reused by every call.
     */
    private final Client client;

    public AliYunRcsService(AliConfig aliConfig, Client client) {
        this.aliConfig = aliConfig;
        this.client = client;
    }


    /**
     * 查询ecs信息
     * @param instanceName
     * @return
     * @throws Exception
     */

    public List<InstanceInfo> selectECS(String instanceName) throws Exception {
        // Only one request is sent, so at most the first 10 instances with this name are returned,
        // even if more exist.
        DescribeInstancesRequest describeInstancesRequest = new DescribeInstancesRequest()
                .setRegionId(aliConfig.getRegionId())
                .setInstanceName(instanceName)
                .setPageSize(10);


        RuntimeOptions runtime = new RuntimeOptions();

        List<InstanceInfo> instanceInfos=new ArrayList<>();

        try {
            DescribeInstancesResponse describeInstancesResponse=client.describeInstancesWithOptions(describeInstancesRequest,runtime);
            DescribeInstancesResponseBody body = describeInstancesResponse.getBody();
            DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstances instances = body.getInstances();


            List<DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance> instanceList = instances.getInstance();
            for (DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance item : instanceList) {

                InstanceInfo instanceInfo=new InstanceInfo();
                instanceInfo.setInstanceId(item.getInstanceId());
                instanceInfo.setInstanceName(item.getInstanceName());

                // The address list's toString gives a bracketed form, so the substring drops the
                // first and last characters: "[a, b]" becomes "a, b", and "[]" becomes "".
                String publicIpAddress = item.getPublicIpAddress().getIpAddress().toString();
                 publicIpAddress = publicIpAddress.substring(1, publicIpAddress.length() - 1);
                instanceInfo.setPublicIpAddress(publicIpAddress);

                // The private addresses are flattened the same way, with brackets stripped and
                // commas kept between several addresses.
                String privateIpAddress = item.getVpcAttributes().getPrivateIpAddress().ipAddress.toString();
                privateIpAddress=privateIpAddress.substring(1, privateIpAddress.length() - 1);
                instanceInfo.setPrivateIpAddress(privateIpAddress);

                instanceInfos.add(instanceInfo);
            }



        } catch (TeaException error) {
            // 如有需要，请打印 error
            error.printStackTrace();
            // The SDK error is rethrown unchanged, so callers can still read its code and data.
            throw error;
        } catch (Exception _error) {
            // 打印 error
            _error.printStackTrace();
            throw _error;
        }

        // Both exception types are printed and thrown on, so an empty list means no match.
        return instanceInfos;
    }
}
