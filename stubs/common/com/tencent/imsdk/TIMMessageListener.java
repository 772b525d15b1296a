// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load: hears new messages.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
