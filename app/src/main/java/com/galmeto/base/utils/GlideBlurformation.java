/*
 * Glide transformation that blurs an image cheaply. It shrinks the bitmap by the radius and then
 * scales it back up with filtering, so lost detail shows as blur. equals, hashCode and the disk
 * cache key all include the radius, so images blurred with different radii are cached separately.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs an image: shrunk by the radius and stretched back with filtering.
 */
public class GlideBlurformation extends BitmapTransformation {
    private static final String ID = "com.galmeto.base.utils.GlideBlurformation";
    /**
     * The shrink factor: a larger value gives a smaller intermediate bitmap and a stronger blur.
     */
    private final int radius;

    public GlideBlurformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 400x300 source with radius 8 becomes 50x37; Math.max keeps each side at
        // least 1 px when the radius exceeds it.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / radius),
                Math.max(1, toTransform.getHeight() / radius), true);
        // The stretch goes to Glide's requested size with bilinear filtering, not to the source
        // size.
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurformation && ((GlideBlurformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide hashes this to key the disk cache, so it must change with radius just as equals
        // does.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
