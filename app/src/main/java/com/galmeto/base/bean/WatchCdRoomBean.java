/*
 * Serializable holder that pairs a uid with a list of room ids and a time string. It is filled
 * either through the three-argument constructor or through the setters after the empty one.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class WatchCdRoomBean implements Serializable{
    String uid;
    List<String> roomIdList;
    String time;

    public WatchCdRoomBean() {
    }

    public List<String> getRoomIdList() {
        return roomIdList;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setRoomIdList(List<String> roomIdList) {
        this.roomIdList = roomIdList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Keeps the given list reference itself, so later changes to the caller's list show up here.
     */
    public WatchCdRoomBean(String uid, List<String> roomIdList, String time) {

        this.uid = uid;
        this.roomIdList = roomIdList;
        this.time = time;
    }
}
