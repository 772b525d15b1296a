package com.quararen.toast;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtil {
    public static void show(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
