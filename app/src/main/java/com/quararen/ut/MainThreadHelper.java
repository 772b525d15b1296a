/*
 * Delays runnables onto the main thread through one shared Handler.
 */
package com.quararen.ut;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        // Needs the very Runnable object that was posted, since removal matches by identity.
        HANDLER.removeCallbacks(runnable);
    }
}
