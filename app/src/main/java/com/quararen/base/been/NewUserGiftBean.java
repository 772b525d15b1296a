package com.quararen.base.been;

/** The claimed new-user gift: the room to go to, empty when none. */
public class NewUserGiftBean {
    private String room_id = "";

    public String getRoom_id() {
        return room_id;
    }
}
