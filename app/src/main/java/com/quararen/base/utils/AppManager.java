package com.quararen.base.utils;

import android.app.Activity;

/** The app as a whole: leaving it closes all its screens. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
