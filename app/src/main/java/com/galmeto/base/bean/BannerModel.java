package com.galmeto.base.bean;

/**
 * A banner: its image, and the page a click opens (open_type 1 a web screen, else a web dialog).
 */
public class BannerModel {
    private String id;
    private String image;
    private String href;
    private String title;
    private int open_type;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public int getOpen_type() {
        return open_type;
    }
}
