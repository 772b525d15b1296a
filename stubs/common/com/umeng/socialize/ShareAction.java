// Stand-in for Umeng share, which is not served: no share app can be reached here, so share() logs the
// platform and the image it was handed, or the web page's address and title (tag "ShareAction").
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        if (web != null) {
            Log.i("ShareAction", platform + " " + web.toUrl() + " " + web.getTitle());
            return;
        }
        Bitmap bitmap = media == null ? null : media.asBitmap();
        Log.i("ShareAction", platform + " " + (bitmap == null ? "no image" : bitmap.getWidth() + "x" + bitmap.getHeight()));
    }
}
