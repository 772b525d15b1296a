package com.galmeto.live.room.listener;

import com.galmeto.base.bean.TsRewardBean;

/**
 * What a reward's animation tells: the reward is shown, and the animation is over.
 */
public interface TSAnimationCallback {
    void onReward(TsRewardBean bean);

    void onFinish();
}
