// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load: a text message, who sent it
// and where to (a user id for C2C, a group id for Group).
package com.tencent.imsdk;

public class TIMMessage {
    private final TIMConversationType type;
    private final String peer;
    private final String sender;
    private final String text;

    public TIMMessage(TIMConversationType type, String peer, String sender, String text) {
        this.type = type;
        this.peer = peer;
        this.sender = sender;
        this.text = text;
    }

    public TIMConversationType getConversationType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
