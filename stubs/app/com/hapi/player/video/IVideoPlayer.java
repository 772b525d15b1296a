// Stand-in for the hapi video player (happy_player): no decoding; the player keeps its url and its play state.
package com.hapi.player.video;

public interface IVideoPlayer {
    boolean isPlaying();

    boolean isPaused();

    void pause();

    void resume();
}
