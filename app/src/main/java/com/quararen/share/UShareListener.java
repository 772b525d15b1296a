package com.quararen.share;

/** Hears how a share went. */
public interface UShareListener {
    void onStart(Platform platform);

    void onResult(Platform platform);

    void onError(Platform platform, Throwable e);

    void onCancel(Platform platform);
}
