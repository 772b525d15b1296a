package com.elnoren.common.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A user as messages, rooms and the stored login carry it. On a mic seat [type] is the 1-based seat
 * number and [status] 2 a seat whose mic is shut; [state] 0 an offline host; [mike] the charm on the seat.
 */
data class UserInfo(
        var user_id: Int = 0,
        var nickname: String = "",
        var face: String = "",
        var type: Int = 0,
        var status: Int = 0,
        var state: Int = 1,
        var mike: Int = 0,
        var mic_speaking: Boolean = false,
        var super_manager: Int = 0,
        var head_img: String = "",
        var body_img: String = "",
        var effects: Int = 0,
        var seat_frame: String? = "",
        var activity_pic: String = "",
        var wealth_level: LevelBean = LevelBean(),
        var charm_level: LevelBean = LevelBean(),
        var first_sign: String? = "",
        var good_number: Int = 0,
        var good_number_state: Int = 0,
        var user_role: Int = 0,
        var is_guard: Int = -1
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel): UserInfo = Gson().fromJson(source.readString(), UserInfo::class.java)

            override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
        }
    }
}
