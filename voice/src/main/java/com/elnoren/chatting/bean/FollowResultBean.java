package com.elnoren.chatting.bean;

/**
 * The answer to following a room: type 0 followed, 1 unfollowed; is_send 1 to tell the room.
 */
public class FollowResultBean {
    private int type;
    private int is_send;

    public int getType() {
        return type;
    }

    public int is_send() {
        return is_send;
    }
}
