package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The signed-in user. */
@Parcelize
data class UserInfo(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val isManager: Boolean = false,
    var concern: String? = null
) : Parcelable
