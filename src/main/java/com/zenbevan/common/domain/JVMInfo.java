package com.zenbevan.common.domain;

import lombok.Data;

/**
 * 描述:
 * JVM监控类
 */
@Data
public class JVMInfo {
    /**
     * 当前打开文件数
     */
    private String fileDescriptors;
    /**
     *  提交的堆内存（已提交给JVM使用的堆内存）
     */
    private String heapCommit;
    /**
     * 初始化的堆内存
     */
    private String heapInit;
    /**
     * 最大的堆内存
     */
    private String heapMax;
    /**
     * 已使用的堆内存
     */
    private String heapUsed;
    /**
     * 安装目录
     */
    private String jdkHome;
    /**
     * jdk版本
     */
    private String jdkVersion;

    /**
     * 提交的非堆内存（已提交给JVM使用的非堆内存）
     */
    private String noHeapCommit;
    /**
     * 初始化的非堆内存
     */
    private String noHeapInit;
    /**
     *  最大的非堆内存
     */
    private String noHeapMax;
    /**
     * 已使用的非堆内存
     */
    private String noHeapUsed;
    /**
     * 线程数
     */
    private long threadCount;
}
