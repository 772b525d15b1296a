package com.quararen.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading over Glide: {@code ImageLoader.with(context).load(url).into(view)}.
 */
public class ImageLoader {
    private final RequestManager requestManager;
    private String url;
    private int placeholder;
    private int error;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** The drawable shown while loading. */
    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /** The drawable shown when loading fails. */
    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public void into(ImageView view) {
        requestManager.load(url).placeholder(placeholder).error(error).into(view);
    }
}
