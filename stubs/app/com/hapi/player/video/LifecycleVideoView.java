// Stand-in for the hapi video player (happy_player): no video is decoded. The view keeps its url and its
// play state, tells the bound controllers and the added listeners each change, and pauses and releases with
// the lifecycle it observes.
package com.hapi.player.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hapi.player.video.contronller.IController;
import com.hapi.player.video.contronller.PlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifecycleVideoView extends FrameLayout implements IVideoPlayer, LifecycleEventObserver {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;

    private final List<PlayerStatusListener> controllers = new ArrayList<>();
    private Uri url;
    private int playState = STATE_IDLE;

    public LifecycleVideoView(Context context) {
        super(context);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(Uri url, Map<String, String> headers, boolean loop) {
        this.url = url;
        setPlayState(STATE_IDLE);
    }

    public Uri getUrl() {
        return url;
    }

    public void bindController(IController controller, boolean bind) {
        addPlayStatusListener(controller, bind);
    }

    public void addPlayStatusListener(PlayerStatusListener listener, boolean add) {
        controllers.remove(listener);
        if (add) {
            controllers.add(listener);
        }
    }

    public void startPlay() {
        if (url == null) return;
        setPlayState(STATE_PREPARING);
        setPlayState(STATE_PLAYING);
    }

    @Override
    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }

    @Override
    public void pause() {
        if (isPlaying()) setPlayState(STATE_PAUSED);
    }

    @Override
    public void resume() {
        if (isPaused()) setPlayState(STATE_PLAYING);
    }

    private void setPlayState(int state) {
        playState = state;
        for (PlayerStatusListener controller : new ArrayList<>(controllers)) {
            controller.onPlayStateChanged(state);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            pause();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            resume();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            url = null;
            setPlayState(STATE_IDLE);
        }
    }
}
