package com.quararen.base.been;

/** An Alipay order: the signed order string the Alipay client takes. */
public class PayOrderBean {
    public String order_info;
}
