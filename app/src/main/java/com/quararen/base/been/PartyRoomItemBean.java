package com.quararen.base.been;

/** A party room in the room lists. excellent "1" marks a welfare room; locked other than 0, a locked one. */
public class PartyRoomItemBean {
    public String chat_room_id;
    public String chat_room_name;
    public String chat_room_icon;
    public String chat_host_nick;
    public int chat_online_num;
    public String label;
    public String excellent;
    public int locked;
}
