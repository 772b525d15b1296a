package com.quararen.ut;

/** This screen's size in pixels. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return AppCache.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
