/*
 * A single shared instance holds at most one non-cancelable Dialog at a time; showLoadingDialog
 * builds it, and cancelLoadingDialog dismisses it and drops the reference.
 */
package com.galmeto.base.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The one loading dialog: a spinner with an optional text over the given screen. */
class LoadingDialog private constructor() {
    private var dialog: Dialog? = null

    fun showLoadingDialog(activity: Activity?, text: String) {
        // A second call while one dialog is showing keeps the first dialog and its text.
        if (activity == null || activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            // An empty text shows the spinner alone.
            if (text.isNotEmpty()) addView(TextView(activity).apply { this.text = text })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            setCancelable(false)
            show()
        }
    }

    fun cancelLoadingDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        // Clearing the field lets the next show build a fresh dialog on whatever activity it is
        // given.
        dialog = null
    }

    companion object {
        private val INSTANCE = LoadingDialog()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
