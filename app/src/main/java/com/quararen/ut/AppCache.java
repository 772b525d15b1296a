package com.quararen.ut;

import android.app.Application;
import android.content.Context;

/**
 * The application, kept for code that has no context of its own. Set by BaseApplication in every process.
 */
public class AppCache {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
