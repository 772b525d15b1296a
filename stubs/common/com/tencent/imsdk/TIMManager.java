// Stand-in for the Tencent IM SDK's manager, which carries native code a JVM can't load: an in-process IM
// server. A login makes the identifier the signed-in user; each user's conversations hold the messages
// delivered to them, unread until read. Nothing in the build sends a message yet.
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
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

    public String getLoginUser() {
        return loginUser;
    }

    /** The signed-in user's conversations. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = conversations.get(loginUser);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
