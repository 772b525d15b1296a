// Stand-in for Fresco, whose image pipeline loads native code that a JVM can't: initialize only keeps the
// application context.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    public static void initialize(Context context) {
        Fresco.context = context.getApplicationContext();
    }
}
