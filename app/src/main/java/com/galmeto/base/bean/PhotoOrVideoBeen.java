package com.galmeto.base.bean;

/** A photo or video of a user's album; status "1" while it is under review. */
public class PhotoOrVideoBeen {
    private String id;
    private String url;
    private String status;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }
}
