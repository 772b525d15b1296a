package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The answer to entering a room: its stream addresses. */
@Parcelize
data class EntenModel(private val steamurl: List<String> = emptyList()) : Parcelable {
    fun getSteamurl(): List<String> = steamurl
}
