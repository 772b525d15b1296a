package com.galmeto.base.bean;

/** A guild in the guild list; status "1" once the user has applied to it. */
public class GuildListModel {
    private String uid;
    private String name;
    private String status;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
