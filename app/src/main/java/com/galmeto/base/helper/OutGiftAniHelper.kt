package com.galmeto.base.helper

import android.widget.FrameLayout
import com.quararen.logger.LogUtil

/**
 * Plays the animations of gifts sent outside a room over [container], one after another. No SVGA player is
 * in the build, so each animation is only logged.
 */
class OutGiftAniHelper(private val container: FrameLayout) {
    fun onNewAnima(svga: String) {
        LogUtil.d("OutGiftAniHelper play $svga over ${container.javaClass.simpleName}")
    }
}
