package com.galmeto.base.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks a screen's permissions (each with the words that name it to the user): granted at once when all are
 * held, else the missing ones are requested.
 */
class BasePermissionHelper(private val activity: Activity) {
    open class PermissionListener {
        open fun onGranted() {}
    }

    fun checkPermissions(permissions: Map<String, String>, listener: PermissionListener) {
        val missing = permissions.keys.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener.onGranted()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    companion object {
        private const val REQUEST_CODE = 0x5f
    }
}
