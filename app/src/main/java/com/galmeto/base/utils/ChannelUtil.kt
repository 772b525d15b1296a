/*
 * Reads the install channel from the app's manifest meta-data, giving an empty string when the
 * bundle or key is absent.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The install channel: the manifest's meta-data "CHANNEL". */
    @JvmStatic
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("CHANNEL") ?: ""
}
