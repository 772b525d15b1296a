// Stand-in for the video-ads SDK's listener, which is not served: what a shown rewarded video reports.
package com.quararen.videoads;

public interface ShowAdsLister {
    default void onAdShow() {
    }

    default void onAdClose() {
    }

    default void onAdVideoBarClick() {
    }

    default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    default void onError(int code, String message) {
    }

    default void onVideoComplete() {
    }
}
