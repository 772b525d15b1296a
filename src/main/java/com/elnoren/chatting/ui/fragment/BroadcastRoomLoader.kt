/*
 * Keeps the fragment's live time label showing the whole seconds elapsed since the start time held
 * in the shared reference.
 */
package com.elnoren.chatting.ui.fragment

import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.common.util.TimeUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class BroadcastRoomLoader(private val fragment: ChattingFragment, private val startTime: Ref.LongRef) {

    // Refreshes the elapsed live time once per second, forever.
    suspend fun load() {
        while (true) {
            // The label can only be touched on the main thread, so each tick switches to
            // Dispatchers.Main. The loop stops only when the calling coroutine is cancelled,
            // because delay is a cancellation point.
            withContext(Dispatchers.Main) { updateLiveTime() }
            delay(1000)
        }
    }

    private fun updateLiveTime() {
        val liveTimeTv = fragment.requireView().findViewById(R.id.live_time_tv) as TextView
        // Elapsed milliseconds are cut down to whole seconds, so 61500 ms becomes 61. requireView
        // throws once the fragment has no view.
        liveTimeTv.text = TimeUtils.formatDuration((System.currentTimeMillis() - startTime.element) / 1000)
    }
}
