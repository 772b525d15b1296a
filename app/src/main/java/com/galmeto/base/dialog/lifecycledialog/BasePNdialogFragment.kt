package com.galmeto.base.dialog.lifecycledialog

import androidx.fragment.app.DialogFragment

/** A dialog whose positive answer is a [P] and negative answer an [N]. */
abstract class BasePNdialogFragment<P, N> : BaseDialogFragment() {
    interface BasePNdialogListener<P, N> {
        fun onDialogPositiveClick(dialog: DialogFragment, any: P)

        fun onDialogNegativeClick(dialog: DialogFragment, any: N) {}
    }

    var pnListener: BasePNdialogListener<P, N>? = null

    fun setDefaultListener(listener: BasePNdialogListener<P, N>): BasePNdialogFragment<P, N> {
        pnListener = listener
        return this
    }
}
