package com.elnoren.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A user as messages, rooms and the stored login carry it.
 */
data class UserInfo(
        var user_id: Int = 0,
        var nickname: String = "",
        var face: String = ""
) : Parcelable {
    constructor(source: Parcel) : this(source.readInt(), source.readString() ?: "", source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(user_id)
        dest.writeString(nickname)
        dest.writeString(face)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel): UserInfo = UserInfo(source)

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }
}
