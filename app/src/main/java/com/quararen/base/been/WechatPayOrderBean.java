package com.quararen.base.been;

/** A WeChat Pay order: the fields of the client's pay request. */
public class WechatPayOrderBean {
    public OrderInfo order_info;

    public static class OrderInfo {
        public long partnerid;
        public String prepayid;
        public String noncestr;
        public long timestamp;
        public String sign;
    }
}
