package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The signed-in session. */
@Parcelize
data class LoginModel(var uid: Int = 0, private val newX: Boolean = false) : Parcelable {
    /** A new user, who is offered the host video. */
    fun isNewX(): Boolean = newX
}
