package com.quararen.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Shares the entity's web page (title, description, image) through Umeng to its platform and tells the listener. */
public class UShare {
    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        listener.onStart(entity.platform);
        UMWeb web = new UMWeb(entity.targetUrl);
        web.setTitle(entity.title);
        web.setDescription(entity.description);
        web.setThumb(new UMImage(activity, entity.imageUrl));
        try {
            new ShareAction(activity).setPlatform(entity.platform.media).withMedia(web).share();
        } catch (RuntimeException e) {
            listener.onError(entity.platform, e);
            return;
        }
        listener.onResult(entity.platform);
    }
}
