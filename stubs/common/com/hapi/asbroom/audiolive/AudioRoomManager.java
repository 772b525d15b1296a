// Stand-in for the com.hapi.asbroom audio-room SDK, which is not served (its audio engine and room server
// can't run here): it keeps the joined room and its state and tells the monitors; no audio flows.
package com.hapi.asbroom.audiolive;

import com.hapi.asbroom.RoomSession;
import com.hapi.asbroom.RoomSessionChangListener;
import com.hapi.asbroom.RoomStatus;

import java.util.ArrayList;
import java.util.List;

public class AudioRoomManager {
    public static RoomSession roomSession;
    public static RoomStatus roomStatus = RoomStatus.status_default;
    private static final List<RoomSessionChangListener> monitors = new ArrayList<>();

    public static void addMonitor(RoomSessionChangListener listener) {
        monitors.add(listener);
    }

    public static void removeMonitor(RoomSessionChangListener listener) {
        monitors.remove(listener);
    }

    /** Joins the room; joining the minimized room again resumes it. */
    public static void joinRoom(RoomSession session) {
        boolean resume = roomSession != null && roomStatus == RoomStatus.status_min
                && roomSession.getRoomId().equals(session.getRoomId());
        roomSession = session;
        roomStatus = RoomStatus.status_in_room;
        for (RoomSessionChangListener monitor : new ArrayList<>(monitors)) {
            if (resume) {
                monitor.onResumeFromMin(session);
            } else {
                monitor.onRoomSessionChange(session);
            }
        }
    }

    /** The room screen goes to the background while the user stays in the room. */
    public static void minimize() {
        roomStatus = RoomStatus.status_min;
        for (RoomSessionChangListener monitor : new ArrayList<>(monitors)) {
            monitor.onMinimizeWindow();
        }
    }

    public static void closeRoom() {
        roomSession = null;
        roomStatus = RoomStatus.status_default;
        for (RoomSessionChangListener monitor : new ArrayList<>(monitors)) {
            monitor.onCloseRoom();
        }
    }
}
