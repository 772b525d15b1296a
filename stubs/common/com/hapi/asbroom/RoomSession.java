// Stand-in for the com.hapi.asbroom audio-room SDK, which is not served: the room the user is in.
package com.hapi.asbroom;

public interface RoomSession {
    String getRoomId();
}
