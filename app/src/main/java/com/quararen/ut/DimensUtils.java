package com.quararen.ut;

/** Sizes in dp turned into pixels of this screen. */
public class DimensUtils {
    public static int dp2pxInt(float dp) {
        return (int) (dp * AppCache.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
