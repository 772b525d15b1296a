// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load: a conversation with a peer
// and the number of its messages not yet read.
package com.tencent.imsdk;

public class TIMConversation {
    private final String peer;
    private long unreadMessageNum;

    public TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    void addUnread() {
        unreadMessageNum++;
    }
}
