package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The week's sign-in rewards (days "1" to "7") and the user's streak: days signed in a row, and whether today is one. */
@Parcelize
data class SignList(val status: Status = Status(), val items: List<Item> = emptyList()) : Parcelable {
    @Parcelize
    data class Status(val keepOn: String = "0", val isTodaySignIn: Boolean = false) : Parcelable

    @Parcelize
    data class Item(val days: String? = null, val coins: String? = null) : Parcelable
}
