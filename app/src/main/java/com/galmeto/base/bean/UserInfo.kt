/*
 * Every parameter has a default, so UserInfo() builds an empty user; concern and coin are var and
 * can be changed in place, the other fields are fixed.
 */
package com.galmeto.base.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** The signed-in user. */
@Parcelize
data class UserInfo(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val isManager: Boolean = false,
    val sign: String = "",
    var concern: String = "",
    val level: Int = 1,
    var coin: String? = null,
    val fans: String = "",
    val isMember: Boolean = false,
    val vip: Vip? = null,
    val isGetHonorCoin: Boolean = false,
    val medals: Medals = Medals(),
    val cellphone: String? = null,
    val authStatus: Int = 0,
    val isFamLeader: Boolean = false,
    val isOrgLeader: Boolean = false,
    @SerializedName("is_signer") val isIs_signer: Boolean = false
) : Parcelable {
    @Parcelize
    data class Vip(val level: String = "") : Parcelable

    @Parcelize
    data class Medals(val img: String = "") : Parcelable
}
