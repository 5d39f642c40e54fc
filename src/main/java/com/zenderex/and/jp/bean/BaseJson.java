/*
 * Generic envelope for server replies: a payload, a numeric status and a message. isSuccess
 * compares status with 1 through equals, so a missing (null) status reads as failure instead of
 * throwing.
 */
package com.zenderex.and.jp.bean;

import java.io.Serializable;

public class BaseJson<T> implements Serializable {
    private T data;
    private Integer status;
    private String msg;

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return Integer.valueOf(1).equals(status);
    }
}
