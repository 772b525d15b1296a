// Stand-in for the hapi video player (happy_player): the shared list player engine (no decoder to release).
package com.hapi.player.video.list;

public class ListEngineManager {
    public static void release() {
    }
}
