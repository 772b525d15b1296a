package com.galmeto.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager

/** The device location for the nearby lists: the last known position once started (0 until then). */
object GpsTracker {
    private var context: Context? = null
    var longitude = 0.0
    var latitude = 0.0

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @SuppressLint("MissingPermission")
    fun start() {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull() ?: return
        longitude = location.longitude
        latitude = location.latitude
    }
}
