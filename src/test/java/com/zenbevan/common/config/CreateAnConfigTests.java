/*
 * Calls the static CreateAnConfig helpers directly, with no Spring context, and checks either
 * their return value or what they print to System.out. The tests cover listing, zone lookup,
 * creation, argument checking and release. The tests that create instances look up only the ids
 * they made themselves, so instances left by other tests do not disturb their counts.
 */
package com.zenbevan.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSONArray;
import com.aliyun.ecs20140526.models.ModifyInstanceAttributeRequest;
import com.zenbevan.common.domain.CreateVo;
import com.zenbevan.common.domain.DeleteServer;
import com.zenbevan.common.domain.Icreate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Against the ECS stand-in of stubs/start.sh and its data file stubs/ecs-data.txt.
 */
class CreateAnConfigTests {

    @Test
    void mainListsTestServers() throws Throwable {
        // The expected text comes from the seeded Test-server records; the API answer nests the
        // public address in an IpAddress array, which is why it prints in brackets.
        String out = printed(() -> CreateAnConfig.main(new String[0]));
        assertTrue(out.contains("的ID:i-uf6testserver0000010"), out);
        assertTrue(out.contains("公网IP:[127.0.0.11]"), out);
        assertTrue(out.contains("是否可以回收:否"), out);
    }

    @Test
    void findByCreateLogsZonesOfferingTheType() throws Throwable {
        String out = printed(() -> CreateAnConfig.findByCreate(new CreateVo()));
        // A zone is listed only when one of its instance types matches, so zones b and e must
        // offer the default CreateVo type and zone l must not; a type that no zone offers leaves
        // "AvailableZone":[].
        assertTrue(out.contains("cn-shanghai-b") && out.contains("cn-shanghai-e") && !out.contains("cn-shanghai-l"), out);

        CreateVo none = new CreateVo();
        none.setInstanceType("ecs.no-such.large");
        assertTrue(printed(() -> CreateAnConfig.findByCreate(none)).contains("\"AvailableZone\":[]"));
    }

    @Test
    void createAnServerReturnsNewIds() throws Exception {
        // The answer is a JSON array of new ids; the lookup also filters by the name Myname, so a
        // count of 1 shows that the instance was created under that name.
        String id = JSONArray.parseArray(CreateAnConfig.createAnServer(new Icreate())).getString(0);
        assertEquals(1, CreateAnConfig.DescribeInstances(CreateAnConfig.Initialization("cn-shanghai"), "cn-shanghai", id, "Myname")
                .body.instances.instance.size());
    }

    @Test
    void nonNumericBandwidthFailsBeforeAnyCall() {
        Icreate icreate = new Icreate();
        icreate.setInternetMaxBandwidthOut("1M");
        // "1M" is not an integer, so parsing the bandwidth must fail, and the
        // NumberFormatException must reach the caller unwrapped.
        assertThrows(NumberFormatException.class, () -> CreateAnConfig.createAnServer(icreate));
    }

    @Test
    void releaseLiftsProtectionThenDeletes() throws Throwable {
        String plain = JSONArray.parseArray(CreateAnConfig.createAnServer(new Icreate())).getString(0);
        String kept = JSONArray.parseArray(CreateAnConfig.createAnServer(new Icreate())).getString(0);
        CreateAnConfig.Initialization("cn-shanghai")
                .modifyInstanceAttribute(new ModifyInstanceAttributeRequest().setInstanceId(kept).setDeletionProtection(true));
        DeleteServer deleteServer = new DeleteServer();
        deleteServer.setInstanceIds(plain + "," + kept);
        deleteServer.setInstanceName("Myname");

        String out = printed(() -> CreateAnConfig.DeleServerCreateAn(deleteServer));
        assertTrue(out.contains(kept + "释放保护取消成功"), out);
        assertFalse(out.contains(plain + "释放保护取消成功"), out);
        assertTrue(CreateAnConfig.DescribeInstances(CreateAnConfig.Initialization("cn-shanghai"), "cn-shanghai", plain + "," + kept, "Myname")
                .body.instances.instance.isEmpty());
    }

    @Test
    void releaseTakesMatchesPastTheFirstPage() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Eleven instances exceed the default page of 10, and the listing puts the newest first,
        // so the oldest one lands on page 2. A release that read only the first page would leave
        // it behind, giving a total of 1 instead of 0.
        for (int n = 0; n < 11; n++) {
            ids.append(n == 0 ? "" : ",").append(JSONArray.parseArray(CreateAnConfig.createAnServer(new Icreate())).getString(0));
        }
        DeleteServer deleteServer = new DeleteServer();
        deleteServer.setInstanceIds(ids.toString());
        deleteServer.setInstanceName("Myname");
        CreateAnConfig.DeleServerCreateAn(deleteServer);
        assertEquals(0, CreateAnConfig.DescribeInstances(CreateAnConfig.Initialization("cn-shanghai"), "cn-shanghai", ids.toString(), "Myname")
                .body.totalCount);
    }

    @Test
    void releaseWithNoMatchDeletesNothing() throws Throwable {
        DeleteServer deleteServer = new DeleteServer();
        deleteServer.setInstanceName("no-such-server");
        // The name matches nothing, so the release must only report that there is nothing to
        // delete.
        assertTrue(printed(() -> CreateAnConfig.DeleServerCreateAn(deleteServer)).contains("无有效实例可删除"));
    }

    private static String printed(Executable call) throws Throwable {
        // The original stream is put back in finally, so later tests still print normally even
        // when the call throws; both sides use UTF-8 so the Chinese text compares exactly.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            call.execute();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
