package com.galmeto.bzupdate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galmeto.base.bean.UpDataModel

/** Starts an update: the new version's package is opened for download. */
class UpdateHelper(private val activity: Activity, authority: String) {
    fun startUpdate(model: UpDataModel, showTip: Boolean) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
    }
}
