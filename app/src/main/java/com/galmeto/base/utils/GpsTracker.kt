package com.galmeto.base.utils

import android.content.Context

/** The device location for the nearby lists. */
object GpsTracker {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
