/*
 * Holds sign-in data with defaults: an offset, a list of integer sign-in marks and a gift.
 */
package com.elnoren.voice.bean

data class SignatureBean(
        var sign_offset: Int = 0,// 签名偏移量
        var signature_data: List<Int> = arrayListOf(),// 签到标记
        var gift: Gift = Gift()) {

    data class Gift(var name: String = "",
                    var icon: String = "")


    /**
     * Three distinct state codes, from 0 to 2.
     */
    companion object {
        const val SIGN_IN_TYPE_NOT_SIGNED = 0// 未签到
        const val SIGN_IN_TYPE_HAVE_SIGNED = 1// 已签到
        const val SIGN_IN_TYPE_SIGN = 2// 可以签到
    }
}
