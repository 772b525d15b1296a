// Stand-in for the com.hapi.asbroom audio-room SDK, which is not served: what a monitor hears of the room.
package com.hapi.asbroom;

public interface RoomSessionChangListener {
    void onMinimizeWindow();

    void onCloseRoom();

    void onResumeFromMin(RoomSession roomSession);

    void onRoomSessionChange(RoomSession roomSession);
}
