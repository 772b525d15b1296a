// Stand-in for the hapi video player (happy_player): a view that a player drives.
package com.hapi.player.video.contronller;

import android.view.View;

import com.hapi.player.video.IVideoPlayer;

public interface IController extends PlayerStatusListener {
    View getView();

    void attach(IVideoPlayer videoPlayer);

    void detach();

    void reset();
}
