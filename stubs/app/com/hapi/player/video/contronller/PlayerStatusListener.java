// Stand-in for the hapi video player (happy_player): what a player tells its listeners.
package com.hapi.player.video.contronller;

public interface PlayerStatusListener {
    void onPlayStateChanged(int playState);

    void onPlayModeChanged(int playMode);
}
