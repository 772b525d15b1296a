package com.galmeto.base.bean;

/**
 * A room's share card: the cover image and the url its QR code holds.
 */
public class JyShareBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
