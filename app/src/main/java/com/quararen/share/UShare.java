package com.quararen.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

/** Shares through Umeng to the entity's platform and tells the listener. */
public class UShare {
    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        listener.onStart(entity.platform);
        try {
            new ShareAction(activity).setPlatform(entity.platform.media).share();
        } catch (RuntimeException e) {
            listener.onError(entity.platform, e);
            return;
        }
        listener.onResult(entity.platform);
    }
}
