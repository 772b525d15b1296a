// Stand-in for the video-ads SDK, which is not served: it keeps its settings and shows no ads; a reward video
// asked for reports that no ad could be loaded.
package com.quararen.videoads;

import android.app.Activity;
import android.content.Context;

public class VideoAdsManager {
    private static final VideoAdsManager INSTANCE = new VideoAdsManager();
    private static String appId;
    private static String appName;

    public static void init(Context context, String appId, String appName, boolean useTextureView,
                            boolean allowShowNotify, boolean debug) {
        VideoAdsManager.appId = appId;
        VideoAdsManager.appName = appName;
    }

    public static VideoAdsManager getInstance() {
        return INSTANCE;
    }

    public void showRewardVideoAd(Activity activity, String codeId, int orientation, String rewardName, int rewardAmount,
                                  String userId, String mediaExtra, ShowAdsLister listener, Object options) {
        listener.onError(orientation, "no ad available");
    }
}
