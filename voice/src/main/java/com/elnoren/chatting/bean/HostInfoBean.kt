package com.elnoren.chatting.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The room's host details, part of [ChatRoomInfo]; the room reads no field of it yet.
 */
class HostInfoBean() : Parcelable {
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostInfoBean> = object : Parcelable.Creator<HostInfoBean> {
            override fun createFromParcel(source: Parcel): HostInfoBean = HostInfoBean(source)

            override fun newArray(size: Int): Array<HostInfoBean?> = arrayOfNulls(size)
        }
    }
}
