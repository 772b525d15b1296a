package com.quararen.base.been.room;

/** A person's room in the room lists. */
public class PersonRoomItemBean {
    public String room_id;
}
