// Stand-in for the Tencent IM SDK, which carries native code a JVM can't load, and for its server: an
// in-process IM server for the local users. A login makes the identifier the signed-in user. A sent message
// goes, on the main thread, to every listener added here (each local user filters what is for it), and a
// C2C message counts as unread in its receiver's conversation with the sender; then the sender hears success.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<TIMConversation>> conversations = new HashMap<>();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d("TIMManager", "init " + context.getPackageName());
    }

    /** Signs identifier in; an empty identifier or signature is refused. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid identifier or user sig");
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    /** The signed-in user's conversations. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = conversations.get(loginUser);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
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
            if (message.getConversationType() == TIMConversationType.C2C) {
                conversation(message.getPeer(), message.getSender()).addUnread();
            }
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(Collections.singletonList(message));
            }
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    private synchronized TIMConversation conversation(String user, String peer) {
        List<TIMConversation> list = conversations.computeIfAbsent(user, key -> new ArrayList<>());
        for (TIMConversation conversation : list) {
            if (conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(peer);
        list.add(conversation);
        return conversation;
    }
}
