// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load: the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
