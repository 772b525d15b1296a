package com.galmeto.base.videolsit

import android.widget.ProgressBar
import com.hapi.player.video.IVideoPlayer

/**
 * Drives a row's loading bar from its player: it runs while the video plays and stops otherwise.
 */
class CtrollerProgresser(private val progressBar: ProgressBar, private val videoPlayer: IVideoPlayer) {
    fun checkProgress() {
        progressBar.isIndeterminate = videoPlayer.isPlaying
    }
}
