// Stand-in for the com.hapi.asbroom audio-room SDK, which is not served: where the user stands with the room.
package com.hapi.asbroom;

public enum RoomStatus {
    status_default, status_in_room, status_min
}
