/*
 * Reads the installed version code from the package manager.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /** The installed version code, 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Same value as getVersionCode under a second name, including 0 when the package can't be
     * read.
     */
    public static int getAppVersionCodeInt(Context context) {
        return getVersionCode(context);
    }
}
