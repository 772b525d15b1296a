package com.elnoren.common.bean;

/**
 * A banner: its picture, the address a click opens and the page title.
 */
public class BannerBean {
    private String image;
    private String url;
    private String title;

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
