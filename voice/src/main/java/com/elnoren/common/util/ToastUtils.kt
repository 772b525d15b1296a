/*
 * Shows text as a short toast; showToast, showInfo, showSuccess and showError all pass straight to
 * show, so they look the same.
 */
package com.elnoren.common.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, text: String) = show(context, text)

    fun showInfo(context: Context, text: String) = show(context, text)

    fun showSuccess(context: Context, text: String) = show(context, text)

    fun showError(context: Context, text: String) = show(context, text)
}
