package com.quararen.base.been;

/** A radio room in the room lists. */
public class RadioRoomItemBean {
    public String id;
}
