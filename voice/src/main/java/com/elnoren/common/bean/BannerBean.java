package com.elnoren.common.bean;

/**
 * A banner: its picture, the address a click opens and the page title.
 */
public class BannerBean {
    private String image;
    private String url;
    private String title;
    private int mold;
    private String price;
    private String share_num;
    private String follow_num;

    public BannerBean() {
    }

    /** A banner made in the app, such as the hour-rank item of a radio room. */
    public BannerBean(String image, String url, int mold, String price, String share_num, String follow_num) {
        this.image = image;
        this.url = url;
        this.mold = mold;
        this.price = price;
        this.share_num = share_num;
        this.follow_num = follow_num;
    }

    /** What a tap does (CommonConfig's molds); 0 opens the url. */
    public int getMold() {
        return mold;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }
}
