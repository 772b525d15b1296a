package com.elnoren.common.core.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A dialog that rises from the bottom of the screen, full width, with [getLayoutRes] as its content.
 */
abstract class BaseBottomDialog : DialogFragment() {

    abstract fun getLayoutRes(): Int

    abstract fun bindView(view: View)

    fun show(manager: FragmentManager?) {
        show(manager, javaClass.simpleName)
    }

    /** Closes the dialog; one that is not showing (never added, or closed already) is left as it is. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutRes(), container, false)
        bindView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
