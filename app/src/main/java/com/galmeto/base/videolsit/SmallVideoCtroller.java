/*
 * A FrameLayout overlay that acts as the IController of a small video player, drawing a cover
 * image, a centre play button and a progress bar over the video. attach stores the IVideoPlayer
 * and creates a CtrollerProgresser bound to the progress bar. detach clears the player and
 * restores the cover. onPlayStateChanged shows or hides the play button, hides the cover once
 * playback starts, then has the progresser check progress. click and the play button pause or
 * resume the attached player. convet loads the cover bitmap of a PlayAble.
 */
package com.galmeto.base.videolsit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hapi.player.video.CoverImgView;
import com.hapi.player.video.IVideoPlayer;
import com.hapi.player.video.LifecycleVideoView;
import com.hapi.player.video.contronller.IController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.imageloader.ImageLoadListener;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.galmeto.base.R;
import com.galmeto.base.bean.PlayAble;

import org.jetbrains.annotations.NotNull;

public class SmallVideoCtroller extends FrameLayout implements IController {


    private ProgressBar loading;
    private CoverImgView cover;
    private View center_start;
    private View flCover;


    public SmallVideoCtroller(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with attachToRoot false and added with addView, so the child
        // lookups below run on the inflated view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_small_video_croller, this, false);

        flCover = view.findViewById(R.id.flCover);
        center_start = view.findViewById(R.id.center_start);
        addView(view);
        loading = view.findViewById(R.id.loading);
        cover = view.findViewById(R.id.ivCover);

        // The play button only resumes a paused player. It does nothing while the player is
        // playing or when no player is attached. The NBSActionInstrumentation enter and exit calls
        // wrap the handler body.
        center_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (videoPlayer != null && videoPlayer.isPaused()) {
                    videoPlayer.resume();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loading.setProgress(0);
        cover.setDeviation(0.15f);


    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private IVideoPlayer videoPlayer;


    private CtrollerProgresser ctrollerProgresser;

    @Override
    public void attach(@NotNull IVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        // A new progresser is built on every attach, tied to this view's progress bar and the
        // given player. detach does not clear it.
        ctrollerProgresser = new CtrollerProgresser(loading, this.videoPlayer);
    }

    /**
     * Returns true when the tap was handled: a playing player is paused and the play button shown,
     * or a paused one is resumed. Returns false when no player is attached or it is in any other
     * state, leaving the tap to the caller.
     */
    public boolean click() {

        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            center_start.setVisibility(VISIBLE);
            return true;
        } else if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.resume();
            return true;
        }

        return false;
    }


    /**
     * A null item is ignored. The cover is loaded as a bitmap with full disk caching, so its pixel
     * size can be given to the CoverImgView before the image is set. A failed load leaves the
     * current cover unchanged.
     */
    public void convet(PlayAble converAble) {
        if (converAble == null) return;
        ImageLoader.with(getContext())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(converAble.getVideoCover().toString())
                .loadBitmap(new ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        cover.setPictureSize(bitmap.getWidth(), bitmap.getHeight());
                        cover.setImageBitmap(bitmap);

                        Log.d("SmallVideoCtroller", "bitmap.getWidth()" + bitmap.getWidth() + "  " + bitmap.getHeight());
                    }

                    @Override
                    public void onLoadFailed(Throwable throwable) {

                    }
                });

    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Restores the idle look, with the cover and its frame visible and the play button and
     * progress bar hidden. Until attach is called again, click and the play button do nothing.
     */
    @Override
    public void detach() {
        videoPlayer = null;
        cover.setVisibility(VISIBLE);
        center_start.setVisibility(GONE);
        flCover.setVisibility(VISIBLE);
        loading.setVisibility(GONE);

    }

    @Override
    @SuppressLint("NewApi")
    public void onPlayStateChanged(int state) {

        // The play button is visible only in the paused state. Every other state hides it.
        if (state != LifecycleVideoView.STATE_PAUSED) {
            center_start.setVisibility(GONE);
        } else {
            center_start.setVisibility(VISIBLE);
        }


        // Only the playing state hides the cover and its frame and shows the progress bar. In this
        // class, only detach shows the cover again.
        if (state == LifecycleVideoView.STATE_PLAYING) {
            loading.setVisibility(VISIBLE);
            cover.setVisibility(GONE);
            flCover.setVisibility(GONE);
        }


        // The progresser stays null until attach, and after that it is checked on every state
        // change.
        if (ctrollerProgresser != null) {
            ctrollerProgresser.checkProgress();
        }


    }

    /**
     * Lets the caller show or hide the play button directly, whatever the player state. The next
     * onPlayStateChanged sets it again.
     */
    public void playState(boolean playState) {
        if (playState) {
            center_start.setVisibility(VISIBLE);
        } else {
            center_start.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {


    }

    /**
     * Only hides the play button. Unlike detach, it keeps the player and leaves the cover and
     * progress bar as they are.
     */
    @Override
    public void reset() {
        center_start.setVisibility(GONE);

    }


}
