package com.galmeto.base.bean;

/**
 * A reward the room hands the viewer: its name and image.
 */
public class TsRewardBean {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
