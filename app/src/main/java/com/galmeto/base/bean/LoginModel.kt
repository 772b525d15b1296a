package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The signed-in session. */
@Parcelize
data class LoginModel(var uid: Int = 0) : Parcelable
