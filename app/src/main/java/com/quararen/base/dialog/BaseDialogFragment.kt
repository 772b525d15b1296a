package com.quararen.base.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog page that tells one thing, closed by its button; shown by [show] on a fragment manager. */
open class BaseDialogFragment(private val message: String) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton("确定", null).create()

    fun show(manager: FragmentManager?) {
        show(manager!!, javaClass.simpleName)
    }
}
