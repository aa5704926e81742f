/*
 * Wraps every answer in code, msg and data: success gives 200, the fixed message and the data
 * (null when none is passed), and error gives 500, the message or a default one, and no data.
 */
package com.zenbevan.common.utils;

import lombok.Data;

/**
 * 接口统一返回结果
 */
@Data
public class Result {
    private int code;
    private String msg;
    private Object data;

    public static Result success() {
        return success(null);
    }

    public static Result success(Object data) {
        Result result = new Result();
        result.setCode(200);
        result.setMsg("操作成功");
        result.setData(data);
        return result;
    }

    public static Result error() {
        return error("操作失败");
    }

    public static Result error(String msg) {
        Result result = new Result();
        result.setCode(500);
        result.setMsg(msg);
        return result;
    }
}
