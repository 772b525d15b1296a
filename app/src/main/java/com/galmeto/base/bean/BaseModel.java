package com.galmeto.base.bean;

/**
 * A server answer as it comes, {"code": ..., "msg": ..., "data": ...}, for the calls that read it whole.
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
}
