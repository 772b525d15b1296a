package com.elnoren.chatting.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The signed-in user's standing in the room, part of [ChatRoomInfo]: role (0 viewer, 1 admin, 2
 * owner), whether they may go up a mic without applying, their seat ([type], 1-based, 0 none), their
 * diamonds and lucky coins, the guard ([is_guard] -1 not a guard) and first-charge ([is_first]) marks.
 */
data class UserStatusBean(
        var user_role: Int = 0,
        var up_mic_permission: Int = 0,
        var type: Int = 0,
        var balance: Int = 0,
        var lucky: Int = 0,
        var screen: Int = 0,
        var headline_cost: Int = 0,
        var guard_first: String = "",
        var guard_num: Int = 0,
        var is_guard: Int = -1,
        var is_first: Int = 0,
        var first_sign: String? = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStatusBean> = object : Parcelable.Creator<UserStatusBean> {
            override fun createFromParcel(source: Parcel): UserStatusBean = Gson().fromJson(source.readString(), UserStatusBean::class.java)
            override fun newArray(size: Int): Array<UserStatusBean?> = arrayOfNulls(size)
        }
    }
}
