package com.galmeto.base.bean;

/** What a shared video shows: its title and description. */
public class VideoShare {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
