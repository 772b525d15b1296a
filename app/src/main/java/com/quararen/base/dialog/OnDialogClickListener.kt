package com.quararen.base.dialog

/** The buttons of a [CommonDialogBuilder] dialog. */
interface OnDialogClickListener {
    fun onConfirm()

    fun onCancel() {
    }
}
