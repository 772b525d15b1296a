/*
 * Click listener that dismisses the CommonDialog it was given, whichever view was clicked.
 */
package com.elnoren.chatting.ui.fragment

import android.view.View
import com.elnoren.common.core.dialog.CommonDialog

internal class FifthDismissListener(private val dialog: CommonDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
