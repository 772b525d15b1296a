package com.galmeto.base.helper

import android.app.Activity

/** The check the main screen makes on start for a room the user started; no room can be started in this build. */
class RoomStartCheckHelper(activity: Activity) {
    fun check() {}
}
