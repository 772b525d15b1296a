// Stand-in for the video-ads SDK, which is not served: the reward-video callbacks.
package com.quararen.videoads;

public interface ShowAdsLister {
    void onRewardVerify(boolean rewardVerify, int adType, String position);

    void onError(int adType, String message);
}
