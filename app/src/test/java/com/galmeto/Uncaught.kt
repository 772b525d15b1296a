package com.galmeto

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block], then the main looper for a second more (for replies still on their way), with an error left
 * uncaught on the main thread thrown, as it ends the app on a device.
 */
fun crashOnUncaught(block: () -> Unit) {
    val thread = Thread.currentThread()
    val before = thread.uncaughtExceptionHandler
    thread.setUncaughtExceptionHandler { _, e -> throw e }
    try {
        block()
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    } finally {
        thread.uncaughtExceptionHandler = before
    }
}
