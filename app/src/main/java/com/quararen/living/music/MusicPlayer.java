/*
 * Holds at most one MediaPlayer. stop releases it and clears the field, so calling stop again does
 * nothing.
 */
package com.quararen.living.music;

import android.media.MediaPlayer;

/** The room's background music. */
public class MusicPlayer {
    private static final MusicPlayer INSTANCE = new MusicPlayer();
    private MediaPlayer player;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
