/*
 * Writes debug and error lines under one tag. String.valueOf turns a null message into the text
 * null instead of failing.
 */
package com.quararen.logger;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** msg formatted with args, when there are any. */
    public static void d(String msg, Object... args) {
        Log.d(TAG, args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
