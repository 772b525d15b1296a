/*
 * Inflates chatting_dialog_options and binds nothing of its own into that layout.
 */
package com.elnoren.chatting.ui.dialog

import android.view.View
import com.elnoren.chatting.R
import com.elnoren.common.core.dialog.BaseBottomDialog

/**
 * The gold-egg game's rules.
 */
class EggsRuleDialog : BaseBottomDialog() {
    override fun getLayoutRes(): Int = R.layout.chatting_dialog_options

    override fun bindView(view: View) {
    }
}
