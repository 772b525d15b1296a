package com.galmeto.base.utils

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()
}
