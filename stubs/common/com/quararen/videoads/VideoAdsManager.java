// Stand-in for the video-ads SDK, which is not served: it keeps its settings and shows no ads.
package com.quararen.videoads;

import android.app.Activity;
import android.content.Context;

public class VideoAdsManager {
    private static String appId;
    private static String appName;

    public static void init(Context context, String appId, String appName, boolean useTextureView,
                            boolean allowShowNotify, boolean debug) {
        VideoAdsManager.appId = appId;
        VideoAdsManager.appName = appName;
    }

    private static final VideoAdsManager INSTANCE = new VideoAdsManager();

    public static VideoAdsManager getInstance() {
        return INSTANCE;
    }

    /** No ad can be had here: the listener hears an error. */
    public void showRewardVideoAd(Activity activity, String codeId, int adCount, String rewardName, int rewardAmount,
                                  String userId, String mediaExtra, ShowAdsLister listener, Object options) {
        listener.onError(-1, "no ads in this build");
    }
}
