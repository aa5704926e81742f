/*
 * Static helpers drive ECS: checking stock, creating instances and deleting them. Each public
 * entry point unpacks a domain object and builds a new client for the requested region through
 * Initialization. It then hands plain values to a helper that sends one API request and logs the
 * result to the console. The delete path chains three helpers: look up matching instances, turn
 * off deletion protection where set, then delete. main is a standalone listing run that shares
 * only the counter i.
 */
package com.zenbevan.common.config;

import com.aliyun.ecs20140526.Client;
import com.aliyun.ecs20140526.models.DeleteInstancesRequest;
import com.aliyun.ecs20140526.models.DeleteInstancesResponse;
import com.aliyun.ecs20140526.models.DescribeAvailableResourceRequest;
import com.aliyun.ecs20140526.models.DescribeAvailableResourceResponse;
import com.aliyun.ecs20140526.models.DescribeInstancesRequest;
import com.aliyun.ecs20140526.models.DescribeInstancesResponse;
import com.aliyun.ecs20140526.models.DescribeInstancesResponseBody;
import com.aliyun.ecs20140526.models.ModifyInstanceAttributeRequest;
import com.aliyun.ecs20140526.models.RunInstancesRequest;
import com.aliyun.ecs20140526.models.RunInstancesResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.tea.TeaModel;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.Common;
import com.aliyun.teautil.models.RuntimeOptions;
import com.zenbevan.common.contents.CreateContents;
import com.zenbevan.common.domain.CreateVo;
import com.zenbevan.common.domain.DeleteServer;
import com.zenbevan.common.domain.Icreate;

import java.io.PrintStream;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean, but every method is static and no instance state exists, so callers use
 * the class directly.
 */
@Component
public class CreateAnConfig {



    /**
     * Unlike ClientConfig, sets a region id instead of an endpoint, so each caller's region picks
     * the target. A new client is built on every call.
     */
    public static Client Initialization(String regionId) throws Exception {
        Config config = new Config();
        // 您的AccessKey ID
        config.accessKeyId = CreateContents.ACCESSKEYIDDATA;
        // 您的AccessKey Secret
        config.accessKeySecret = CreateContents.ACCESSKEYSECRETDATA;
        // 地域
        config.regionId=regionId;
        return new Client(config);
    }
    /**
     * Kept static because the lambda in main cannot change a local variable. It is never reset, so
     * numbering carries on if main runs again in the same JVM.
     */
    static int i = 1;


    public static void main(String[] args) throws Exception {
        // Replaces standard output with an autoflushing UTF-8 stream so the Chinese labels print
        // correctly.
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        Client client = ClientConfig.createClient();
        // Region and name are fixed, and only one page of up to 10 instances is requested and
        // printed.
        DescribeInstancesRequest describeInstancesRequest = new DescribeInstancesRequest()
                .setRegionId("cn-shanghai")
                .setInstanceName("Test-server")
                .setPageSize(10);
        RuntimeOptions runtime = new RuntimeOptions();
        try {
            DescribeInstancesResponse describeInstancesResponse = client.describeInstancesWithOptions(describeInstancesRequest, runtime);
            DescribeInstancesResponseBody body = describeInstancesResponse.getBody();
            DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstances instances = body.getInstances();
            List<DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance> instance = instances.getInstance();
            instance.stream().forEach(item -> {
                System.out.println("实例{" + i + "}的ID:" + item.getInstanceId());
                System.out.println("名称:" + item.getInstanceName());
                System.out.println("地域ID:" + item.getRegionId());
                System.out.println("状态:" + item.getStatus());
                System.out.println("类型:" + item.getInstanceType());
                System.out.println("CPU核心数:" + item.getCpu());
                System.out.println("内存大小:" + item.getMemory() + "MB");
                System.out.println("磁盘大小:" + item.getLocalStorageCapacity() + "G");
                System.out.println("操作系统:" + item.getOSName());
                System.out.println("网络类型:" + item.getInstanceNetworkType());
                System.out.println("公网出带宽值:" + item.getInternetMaxBandwidthOut() + "Mbit/s");
                System.out.println("公网入带宽值:" + item.getInternetMaxBandwidthIn() + "Mbit/s");
                // Prints the address list through its toString, so the brackets stay, unlike in
                // AliYunRcsService.
                System.out.println("公网IP:" + item.getPublicIpAddress().getIpAddress());
                System.out.println("私网IP:" + item.getVpcAttributes().getPrivateIpAddress().ipAddress);
                System.out.println("专有网络VPCID:" + item.getVpcAttributes().getVpcId());
                System.out.println("安全组ID:" + item.getSecurityGroupIds().getSecurityGroupId());
                System.out.println("创建时间:" + item.getCreationTime());
                System.out.println("到期时间:" + item.getExpiredTime());
                System.out.println("是否可以回收:" + ((item.getRecyclable()) ? "是" : "否") + "\n\n");
                i++;
            });
        } catch (TeaException error) {
            // 如有需要，请打印 error
            System.out.println(error.getMessage());
            // 诊断地址
            System.out.println(error.getData().get("Recommend"));
            Common.assertAsString(error.message);
        } catch (Exception _error) {
            // Wraps any other failure in a TeaException so the same message and diagnostic output
            // apply.
            TeaException error = new TeaException(_error.getMessage(), _error);
            // 如有需要，请打印 error
            System.out.println(error.getMessage());
            // 诊断地址
            System.out.println(error.getData().get("Recommend"));
            Common.assertAsString(error.message);
        }
    }
    /**
     * 查询对应地域下各可用区的实例规格库存情况
     * @param createVo
     * @throws Exception
     */
    public static void findByCreate(CreateVo createVo) throws Exception {
        // Three of these fields go into the stock request; regionId also picks the client's
        // region.
        String regionId = createVo.getRedionId();
        String destinationResource = createVo.getDestinationResource();
        String ioOptimized = createVo.getIoOptimized();
        String instanceType = createVo.getInstanceType();

        Client client = Initialization(regionId);
        // 查询对应地域下的可用区，可用实例规格，资源数量。
        // 设置 IoOptimized=optimized并且 DestinationResource=InstanceType并且 InstanceType指定资源，会查询到该地域下的所有可用区支持该实例规格的情况。
        DescribeAvailableResource(client,regionId, destinationResource, ioOptimized, instanceType);
    }


    /**
     * 查询并打印各可用区的资源库存情况
     * @param client
     * @param regionId
     * @param destinationResource
     * @param ioOptimized
     * @param instanceType
     * @throws Exception
     */
    public static void DescribeAvailableResource(Client client, String regionId, String destinationResource, String ioOptimized, String instanceType) throws Exception {
        // Re-wraps standard output as UTF-8 before logging the Chinese text.
        System.setOut(new PrintStream(System.out, true, "UTF-8"));

        DescribeAvailableResourceRequest request = new DescribeAvailableResourceRequest()
                .setRegionId(regionId)
                .setDestinationResource(destinationResource)
                .setIoOptimized(ioOptimized)
                .setInstanceType(instanceType);

        try {

            com.aliyun.teaconsole.Client.log("--------------------查询" + regionId + "地域下所有可用区的" + instanceType + "库存供应情况：--------------------");
            // The result is not returned; the zones only appear in the log line below.
            DescribeAvailableResourceResponse response = client.describeAvailableResource(request);
            // Serialises the available-zone models to a JSON string so the whole stock tree is
            // logged on one line.
            com.aliyun.teaconsole.Client.log("--------------------查询结果:" + Common.toJSONString(TeaModel.buildMap(response.body.availableZones)) + "--------------------");

        } catch (TeaException error) {
            // Failures are logged with the error code and thrown on to the caller.
            com.aliyun.teaconsole.Client.log("--------------------查询失败:" + Common.toJSONString(error.code) + "--------------------");
            throw error;
        } catch (Exception _error) {
            // Wraps non-SDK failures so both branches log a code and throw the same exception
            // type.
            TeaException error = new TeaException(_error.getMessage(), _error);

            com.aliyun.teaconsole.Client.log("--------------------查询失败:" + Common.toJSONString(error.code) + "--------------------");
            throw error;
        }
    }

    /**
     * 创建实例并返回实例ID
     *
     * @param icreate
     * @throws Exception
     */
    public static String createAnServer(Icreate icreate) throws Exception {
        String regionId = icreate.getRehionId();
        String imageId = icreate.getImageId();
        String instanceType = icreate.getInstanceType();
        String securityGroupId = icreate.getSecurityGroupId();
        String vSwitchId = icreate.getVSwitchId();
        // Parsed before any client is built, so a missing or non-numeric bandwidth throws
        // NumberFormatException and no request is sent.
        Integer internetMaxBandwidthOut = Integer.parseInt(icreate.getInternetMaxBandwidthOut());
        String internetChargeType = icreate.getInternetChargeType();
        String size = icreate.getSize();
        String category = icreate.getCategory();
        String instanceChargeType = icreate.getInstanceChargeType();
        // The client's region and the request's region both come from the same value.
        Client client = Initialization(regionId);
        return RunInstances(client,regionId, imageId, instanceType, securityGroupId, vSwitchId, internetMaxBandwidthOut, internetChargeType, size, category,instanceChargeType);
    }

    /**
     * 创建实例
     *
     * @param client
     * @param regionId
     * @param imageId
     * @param instanceType
     * @param securityGroupId
     * @param vSwitchId
     * @param internetMaxBandwidthOut
     * @param internetChargeType
     * @param size
     * @param category
     * @throws Exception
     */
    public static String RunInstances(Client client, String regionId, String imageId, String instanceType, String securityGroupId, String vSwitchId, Integer internetMaxBandwidthOut, String internetChargeType, String size, String category,String instanceChargeType) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));

        // Name and description are fixed, so every instance created here carries the same name.
        RunInstancesRequest request = new RunInstancesRequest()
                .setRegionId(regionId)//地域
                .setImageId(imageId)//镜像ID
                .setInstanceType(instanceType)//规格
                .setSecurityGroupId(securityGroupId)//安全组ID
                .setVSwitchId(vSwitchId)//交换机ID
                .setInstanceName("Myname")//实例名称
                .setDescription("Myprocure")//描述
                .setInternetMaxBandwidthOut(internetMaxBandwidthOut)//公网出带宽
                .setInternetChargeType(internetChargeType)//网络计费方式
                .setInstanceChargeType(instanceChargeType)//计费方式
                .setDryRun(false)//不做预检，直接创建
                .setSystemDisk(new RunInstancesRequest.RunInstancesRequestSystemDisk()//系统磁盘
                        .setSize(size)//磁盘大小
                        .setCategory(category));//磁盘种类
        // Outside the try, so a failed creation reaches the caller directly; the try below only
        // guards the log lines.
        RunInstancesResponse response = client.runInstances(request);
        try {
            com.aliyun.teaconsole.Client.log("--------------------批量创建实例开始--------------------");
            // Logs the new ids as a JSON array string.
            com.aliyun.teaconsole.Client.log("--------------------创建实例成功，实例ID:" + Common.toJSONString(response.body.instanceIdSets.instanceIdSet) + "--------------------");
        } catch (TeaException error) {
            com.aliyun.teaconsole.Client.log("--------------------创建实例失败:" + error + "--------------------");
        } catch (Exception _error) {
            TeaException error = new TeaException(_error.getMessage(), _error);
            com.aliyun.teaconsole.Client.log("--------------------创建实例失败:" + error + "--------------------");
        }
       // Returns the id set as a JSON string, such as ["id1","id2"], rather than a list.
       return Common.toJSONString(response.body.instanceIdSets.instanceIdSet);
    }




    /**
     * 查询对应地域下所有对应实例的ID -做删除实例用
     *
     * @param client
     * @param regionId
     * @param instanceIds
     * @param instanceName
     * @throws Exception
     */
    public static DescribeInstancesResponse DescribeInstances(Client client, String regionId, String instanceIds, String instanceName) throws Exception {
        // Always filters by name; the id filter is added only when ids were given.
        DescribeInstancesRequest req = new DescribeInstancesRequest().setRegionId(regionId).setInstanceName(instanceName);
        if (!Common.empty(instanceIds)) {
            // The comma-separated ids are split and sent as a JSON array string, so "a,b" becomes
            // ["a","b"].
            req.instanceIds = Common.toJSONString(com.aliyun.darabonbastring.Client.split(instanceIds, ",", 50));
        }
        // Page 1 comes first. With pageSize 10 and totalCount 25, the loop fetches page 2 (1*10 <
        // 25) and page 3 (2*10 < 25), then stops at page 4 (3*10 is not < 25). setPageNumber
        // changes the same request object.
        DescribeInstancesResponse resp = client.describeInstances(req);
        // The following pages' instances join the first page's, so that every match is returned.
        for (int page = 2; (page - 1) * resp.body.pageSize < resp.body.totalCount; page++) {
            resp.body.instances.instance.addAll(client.describeInstances(req.setPageNumber(page)).body.instances.instance);
        }
        com.aliyun.teaconsole.Client.log("--------------------查询需要删除的实例--------------------");
        return resp;
    }


    /**
     * 修改实例属性:释放保护信息
     *
     * @param client
     * @param instanceId
     * @throws Exception
     */
    public static void ModifyInstanceAttribute(Client client, String instanceId) throws Exception {
        // Turns deletion protection off so the delete that follows is not refused for this
        // instance.
        ModifyInstanceAttributeRequest req = new ModifyInstanceAttributeRequest().setInstanceId(instanceId).setDeletionProtection(false);
        client.modifyInstanceAttribute(req);
        com.aliyun.teaconsole.Client.log("--------------------" + instanceId + "释放保护取消成功--------------------");
    }

    /**
     * 删除实例释放信息
     *
     * @param client
     * @param regionId
     * @param instanceIds
     * @param force
     * @throws Exception
     */
    public static void DeleteInstances(Client client, String regionId, String instanceIds, String force) throws Exception {
        // Force is true only when the string equals "true"; any other text gives false. Ids are
        // split on commas into the list the request expects.
        DeleteInstancesRequest req = new DeleteInstancesRequest().setRegionId(regionId).setInstanceId(com.aliyun.darabonbastring.Client.split(instanceIds, ",", 50)).setForce(Common.equalString(force, "true"));
        DeleteInstancesResponse resp = client.deleteInstances(req);
        com.aliyun.teaconsole.Client.log("--------------------实例释放成功--------------------");
        // Logs the whole response, converted to a map, as JSON.
        com.aliyun.teaconsole.Client.log(Common.toJSONString(Common.toMap(resp)));
    }

    /**
     * Sends one delete call for the given region. The ids come either from the caller or, when the
     * flags match, from a name-based lookup that first clears deletion protection.
     */
    public static void DeleServerCreateAn(DeleteServer deleteServer) throws Exception {
        String regionId = deleteServer.getRegionId();
        String instanceIds = deleteServer.getInstanceIds();
        String instanceName = deleteServer.getInstanceName();
        String deleteProtected = deleteServer.getDeleteProtected();
        String force = deleteServer.getForce();

        Client client = Initialization(regionId);
        // The lookup and protection removal run only when deleteProtected and force hold the same
        // string, such as both "true". Otherwise the caller's ids go straight to the delete.
        if (Common.equalString(deleteProtected, force)) {
            DescribeInstancesResponse describeInstancesResp = DescribeInstances(client,regionId, instanceIds, instanceName);
            // Whatever ids the caller passed are replaced by the ids the lookup finds.
            instanceIds = "";
            for (DescribeInstancesResponseBody.DescribeInstancesResponseBodyInstancesInstance instance : describeInstancesResp.body.instances.instance) {
                // Each id is put in front followed by a comma, so ids a then b give "b,a,". The
                // trailing comma is trimmed after the loop.
                instanceIds = (instance.instanceId + "," + instanceIds);
                // Only protected instances need the extra API call, and it runs before the single
                // delete below.
                if (instance.deletionProtection) {
                    ModifyInstanceAttribute(client,instance.instanceId);
                }
            }
            // 去掉末尾多余的逗号
            instanceIds = com.aliyun.darabonbastring.Client.subString(instanceIds, 0, -1);
        }
        // Stops without any delete call when no ids remain, and logs that nothing can be deleted.
        if (Common.empty(instanceIds)) {
            com.aliyun.teaconsole.Client.log("--------------------无有效实例可删除--------------------");
            return;
        }
        // All ids go in one request, with the caller's force flag.
        DeleteInstances(client,regionId, instanceIds, force);
    }





}
