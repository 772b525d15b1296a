package com.elnoren.gift.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pack: the gifts held and their total value in diamonds.
 */
public class MyPackBean {
    private List<GiftBean.DataBean> data;
    private String total;

    public List<GiftBean.DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public String getTotal() {
        return total;
    }
}
