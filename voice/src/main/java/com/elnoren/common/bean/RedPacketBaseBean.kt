/*
 * Carries the room's untaken red packets between screens as a Parcelable by writing the whole
 * object as one Gson JSON string and reading it back the same way.
 */
package com.elnoren.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The room's red packets not yet taken, handed on to the send page.
 */
data class RedPacketBaseBean(val collections: List<RedPacketBean> = ArrayList()) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This single string is all the parcel holds, so createFromParcel must read exactly one
        // string.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedPacketBaseBean> = object : Parcelable.Creator<RedPacketBaseBean> {
            override fun createFromParcel(source: Parcel): RedPacketBaseBean =
                    Gson().fromJson(source.readString(), RedPacketBaseBean::class.java)

            override fun newArray(size: Int): Array<RedPacketBaseBean?> = arrayOfNulls(size)
        }
    }
}
