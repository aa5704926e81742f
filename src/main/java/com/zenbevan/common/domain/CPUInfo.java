/*
 * Lombok @Data holder pairing a long count with four string-typed CPU figures.
 */
package com.zenbevan.common.domain;

import lombok.Data;

@Data
public class CPUInfo
{

    private long cpuNum;

    private String cSys;

    private String idle;

    private String iowait;

    private String user;
}
