package com.quararen.imageloader;

import android.graphics.Bitmap;

/** Hears the end of a load into a bitmap: the bitmap, or why it failed. */
public interface ImageLoadListener {
    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
