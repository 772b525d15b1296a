// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load, and for its server: an
// in-process IM server for the local users. A sent message goes, on the main thread, to every listener
// added here (each local user filters what is for it); then the sender hears success.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        handler.post(() -> {
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(Collections.singletonList(message));
            }
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }
}
