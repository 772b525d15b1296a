package com.elnoren.common.core

import android.content.Context

/**
 * The application context for the voice version's settings helpers; the first screen or page that
 * starts hands it in.
 */
object AppContext {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun get(): Context = context!!
}
