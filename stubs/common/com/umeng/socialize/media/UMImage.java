// Stand-in for Umeng share, which is not served: an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** An image at an address: nothing is fetched here, so it has no bitmap. */
    public UMImage(Context context, String url) {
        this.bitmap = null;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
