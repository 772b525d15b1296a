package com.elnoren.chatting.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The room's details, part of [ChatRoomInfo]: its name, notice, cover and backdrop, its type (2 a
 * radio room), the viewers online, whether the user follows it, the mic mode ([way]: 0 free, 1 by
 * application), its good number (0 none) and the energy given in it ([contribute]).
 */
data class HostInfoBean(
        var name: String = "",
        var note: String? = "",
        var icon: String? = "",
        var backdrop: String = "",
        var room_type: Int = 0,
        var online_int: Int = 0,
        var is_follow: Int = 0,
        var way: Int? = 0,
        var room_good_number: Int? = 0,
        var contribute: Int = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostInfoBean> = object : Parcelable.Creator<HostInfoBean> {
            override fun createFromParcel(source: Parcel): HostInfoBean = Gson().fromJson(source.readString(), HostInfoBean::class.java)
            override fun newArray(size: Int): Array<HostInfoBean?> = arrayOfNulls(size)
        }
    }
}
