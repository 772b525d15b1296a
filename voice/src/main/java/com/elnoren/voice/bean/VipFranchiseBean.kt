/*
 * Pairs a drawable resource ID with a title, defaulting to 0 and an empty string.
 */
package com.elnoren.voice.bean

import android.support.annotation.DrawableRes

data class VipFranchiseBean(
        @DrawableRes
        var logo: Int = 0,
        var title: String = ""
)
