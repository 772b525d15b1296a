/*
 * A reward popup. showReward fills in the image and name, makes the view visible and runs a
 * two-second animator on itself, whose start and end listeners drive the callback; release cuts it
 * short. The view starts invisible and hides itself again when the animation ends.
 */
package com.galmeto.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;
import com.quararen.imageloader.ImageLoader;

/**
 * Shows a reward, its image and name, growing in and fading out; the callback hears when it is shown and
 * when the animation is over.
 */
public class TsRewardView extends LinearLayout {
    private final ImageView rewardImage;
    private final TextView rewardName;
    /**
     * Optional: every use of the callback is null-checked.
     */
    private TSAnimationCallback callback;
    /**
     * Holds the latest animator, which release stops.
     */
    private ObjectAnimator animator;

    public TsRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ts_reward, this);
        rewardImage = findViewById(R.id.ivReward);
        rewardName = findViewById(R.id.tvReward);
        setVisibility(INVISIBLE);
    }

    public void setCallback(TSAnimationCallback callback) {
        this.callback = callback;
    }

    public void showReward(final TsRewardBean bean) {
        ImageLoader.with(this).load(bean.getImage()).into(rewardImage);
        rewardName.setText(bean.getName());
        setVisibility(VISIBLE);
        // Each property has three evenly spaced values: in the first stage the view grows from
        // half size to full while opaque, and in the second it holds full size while fading out.
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 0.5f, 1f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 0.5f, 1f, 1f),
                PropertyValuesHolder.ofFloat(ALPHA, 1f, 1f, 0f));
        animator.setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onReward(bean);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden again because a view faded to zero alpha would still take touches.
                setVisibility(INVISIBLE);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }

    /** Stops the animation without telling the callback. */
    public void release() {
        if (animator != null) {
            // The listeners are removed first because cancel would otherwise fire onAnimationEnd,
            // which hides the view and calls onFinish.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
