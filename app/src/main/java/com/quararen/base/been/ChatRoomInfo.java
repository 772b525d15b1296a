package com.quararen.base.been;

import com.hapi.asbroom.RoomSession;

/** The room the user joined: its id and what the server answered to the join. */
public class ChatRoomInfo implements RoomSession {
    private final String room_id;
    private final JoinChatBean joinChatBean;

    public ChatRoomInfo(String room_id, JoinChatBean joinChatBean) {
        this.room_id = room_id;
        this.joinChatBean = joinChatBean;
    }

    public String getRoom_id() {
        return room_id;
    }

    @Override
    public String getRoomId() {
        return room_id;
    }

    public JoinChatBean getJoinChatBean() {
        return joinChatBean;
    }
}
