// Stand-in for the video-ads SDK, which is not served: it keeps its settings and shows no ads.
package com.quararen.videoads;

import android.content.Context;

public class VideoAdsManager {
    private static String appId;
    private static String appName;

    public static void init(Context context, String appId, String appName, boolean useTextureView,
                            boolean allowShowNotify, boolean debug) {
        VideoAdsManager.appId = appId;
        VideoAdsManager.appName = appName;
    }
}
