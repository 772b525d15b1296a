/*
 * Exposes two of Glide's disk cache strategies under this package's own type, and ImageLoader
 * passes the wrapped Glide value on.
 */
package com.quararen.imageloader.config;

/** Which images the loader keeps on disk. */
public enum DiskCacheStrategy {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

    public final com.bumptech.glide.load.engine.DiskCacheStrategy glide;

    DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy glide) {
        this.glide = glide;
    }
}
