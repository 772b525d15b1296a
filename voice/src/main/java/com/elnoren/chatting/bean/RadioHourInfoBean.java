package com.elnoren.chatting.bean;

/**
 * A radio room's standing in the hour rank: its place ("pink"), the distance to the one ahead, and
 * the hour-rank banner's page and numbers.
 */
public class RadioHourInfoBean {
    private String pink;
    private String distance;
    private String url;
    private String price;
    private String share_num;
    private String follow_num;

    public String getPink() {
        return pink == null ? "" : pink;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getPrice() {
        return price;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getFollow_num() {
        return follow_num;
    }
}
