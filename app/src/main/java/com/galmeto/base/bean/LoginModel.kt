package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The signed-in session: its IM signature, whether rooms use the new gift shell ("1"), whether the lucky
 * draw is offered, whether adolescent mode is on.
 */
@Parcelize
data class LoginModel(
    var uid: Int = 0,
    private val newX: Boolean = false,
    val sig: String = "",
    val room_show_newshell: String? = null,
    val isIsluckydraw: Boolean = false,
    val isOpenAdolescent: Boolean = false,
    private val newAnchorTJ: Boolean = false
) : Parcelable {
    /** A new user, who is offered the host video. */
    fun isNewX(): Boolean = newX

    /** A new anchor who was already suggested. */
    fun isNewAnchorTJ(): Boolean = newAnchorTJ
}
