package com.galmeto.base.bean;

/** A moment a user posted. */
public class MomentModel {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
