package com.elnoren.chatting.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The signed-in user's standing in the room, part of [ChatRoomInfo]; the room reads no field of it yet.
 */
class UserStatusBean() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStatusBean> = object : Parcelable.Creator<UserStatusBean> {
            override fun createFromParcel(source: Parcel): UserStatusBean = UserStatusBean(source)

            override fun newArray(size: Int): Array<UserStatusBean?> = arrayOfNulls(size)
        }
    }
}
