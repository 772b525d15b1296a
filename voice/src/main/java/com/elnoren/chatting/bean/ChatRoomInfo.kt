/*
 * Carries a chat room's share details, host data, microphone user list, a user status and a stay
 * time, and can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.elnoren.chatting.bean

import android.os.Parcel
import android.os.Parcelable
import com.elnoren.common.bean.UserInfo

data class ChatRoomInfo(
        //分享标题
        val share_title: String = "",
        val share_desc: String = "",
        val share_icon: String = "",
        val share_url: String = "",
        //房主信息
        val host_info: HostInfoBean,
        val user_host: UserInfo,

        val mic_list: ArrayList<UserInfo>? = ArrayList(),
        val user_status: UserStatusBean,
        val stay_time: Int? = 60) : Parcelable {

    /**
     * Reads must match the write order exactly, or later fields get misread. Each !! throws if a
     * string or nested parcelable comes back null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<HostInfoBean>(HostInfoBean::class.java.classLoader)!!,
            source.readParcelable<UserInfo>(UserInfo::class.java.classLoader)!!,
            source.createTypedArrayList(UserInfo.CREATOR),
            source.readParcelable<UserStatusBean>(UserStatusBean::class.java.classLoader)!!,
            source.readValue(Int::class.java.classLoader) as Int?
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(share_title)
        writeString(share_desc)
        writeString(share_icon)
        writeString(share_url)
        writeParcelable(host_info, 0)
        writeParcelable(user_host, 0)
        // A null mic_list is written as a marker that createTypedArrayList turns back into null.
        writeTypedList(mic_list)
        writeParcelable(user_status, 0)
        // writeValue keeps a null stay_time null on read, so the default of 60 is not reapplied.
        writeValue(stay_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomInfo> = object : Parcelable.Creator<ChatRoomInfo> {
            override fun createFromParcel(source: Parcel): ChatRoomInfo {
                return ChatRoomInfo(source)
            }

            override fun newArray(size: Int): Array<ChatRoomInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
