package com.elnoren.common.net;

/**
 * The server's answer around each request's data: {"code":200,"msg":"...","data":...,"page":2}, page
 * being the next page of a list.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;
    private int page;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public T getData() {
        return data;
    }

    public int getPage() {
        return page;
    }
}
