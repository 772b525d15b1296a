/*
 * A one-shot builder over Glide. with picks the lifecycle owner, load and the option setters
 * collect a URL and RequestOptions, and into or loadBitmap starts the request. Each with call
 * makes a fresh builder, so options never carry over from one load to the next. Call load before
 * into or loadBitmap, because otherwise the URL is null.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.config.DiskCacheStrategy;

/**
 * Image loading over Glide: {@code ImageLoader.with(context).load(url).placeholder(res).error(res).into(view)}.
 */
public class ImageLoader {
    private final RequestManager requestManager;
    private RequestOptions options = new RequestOptions();
    private String url;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        // Stores the returned options, because Glide's option methods may return a different
        // instance.
        options = options.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.glide);
        return this;
    }

    public void into(ImageView view) {
        requestManager.load(url).apply(options).into(view);
    }

    public void loadBitmap(ImageLoadListener listener) {
        // asBitmap decodes the result into a Bitmap. The target is tied to the builder's lifecycle
        // owner, so its callbacks stop once that owner is destroyed.
        requestManager.asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Glide passes no cause here, so the failure is reported as an exception that
                // names the URL.
                listener.onLoadFailed(new IllegalStateException("load failed: " + url));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
