/*
 * Converts dp to pixels, rounding: 10dp at density 1.5 gives 15.
 */
package com.elnoren.common.util

import android.content.Context

object DimenUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
