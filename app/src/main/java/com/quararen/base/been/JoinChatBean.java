package com.quararen.base.been;

/** The server's answer to joining a room. */
public class JoinChatBean {
    private HostInfo host_info;

    public HostInfo getHost_info() {
        return host_info;
    }

    /** The room's host. A good number of 0 means the room has none. */
    public static class HostInfo {
        private String icon;
        private String name;
        private int room_good_number;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getRoom_good_number() {
            return room_good_number;
        }
    }
}
