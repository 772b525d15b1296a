package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** An active (an event) the main screen shows on start: its image. */
@Parcelize
data class ActiveModel(val image: String = "") : Parcelable
