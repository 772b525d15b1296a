package com.galmeto.base.bean;

/** A banner: its image, and the page it opens (open_type 1 a web screen, else a web dialog). */
public class BannerModel {
    private String id;
    private String title;
    private String image;
    private String href;
    private int open_type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    public int getOpen_type() {
        return open_type;
    }
}
