// Stand-in for the hapi video player's proxy cache: no video is fetched, so there is nothing to prefetch.
package com.hapi.player.cache;

import android.content.Context;

public class HttpProxyCacheManager {
    private static final HttpProxyCacheManager INSTANCE = new HttpProxyCacheManager();

    public static HttpProxyCacheManager get() {
        return INSTANCE;
    }

    public void startDownLoad(Context context, String url, int percent) {
    }
}
