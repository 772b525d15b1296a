/*
 * Collects a dialog's settings through setters and turns them into an AlertDialog in build.
 * setContext must be called before build, because reading the lateinit context while it is unset
 * throws.
 */
package com.quararen.base.dialog

import android.app.AlertDialog
import android.content.Context

/** A dialog of a title, a text, and cancel and confirm buttons; the buttons close it and tell the listener. */
class CommonDialogBuilder {
    private lateinit var context: Context
    private var title = ""
    private var content = ""
    private var cancelText = ""
    private var confirmText = ""
    /**
     * This is optional; without it, either button only closes the dialog.
     */
    private var listener: OnDialogClickListener? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setOnClickListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

    /**
     * Each call makes a new dialog from the current settings, and the caller still has to show it.
     * A tap on a button runs onCancel or onConfirm, and then AlertDialog closes the dialog.
     */
    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(cancelText) { _, _ -> listener?.onCancel() }
        .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        .create()
}
