/*
 * Subclasses choose gravity and cancelability before showing, usually in their init blocks.
 * onViewCreated applies cancelability and runs the subclass's setup, and onStart, once the dialog
 * window exists, places and sizes it. The three listener callbacks default to empty, so
 * implementers override only what they need; onDismiss passes the DialogInterface as the any
 * argument.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A dialog of the layout [getViewLayoutId], placed by its [GravityEnum]. Once the view exists: [init], then
 * [createViewModelAndObserveLiveData]. Its listener hears of the dismissal.
 */
abstract class BaseDialogFragment : DialogFragment() {
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    /** A listener that overrides only what it hears. */
    open class SimpleDialogListener : BaseDialogListener

    private var gravity = GravityEnum.Center
    private var cancelableStyle = true
    protected var mDefaultListener: BaseDialogListener? = null

    fun applyGravityStyle(gravity: GravityEnum) {
        this.gravity = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        cancelableStyle = cancelable
    }

    fun setDefaultListener(listener: BaseDialogListener) {
        mDefaultListener = listener
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    /** The dialog's window gives its view match_parent: a frame around the layout keeps the layout's own size. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).also { inflater.inflate(getViewLayoutId(), it, true) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied from cancelableStyle, true by default, so a dialog is cancelable unless
        // applyCancelable(false) ran before its view was created.
        isCancelable = cancelableStyle
        init()
        createViewModelAndObserveLiveData()
    }

    override fun onStart() {
        super.onStart()
        // With no dialog or window, as when the fragment is embedded rather than shown as a
        // dialog, the window is left untouched.
        val window = dialog?.window ?: return
        when (gravity) {
            GravityEnum.Center -> window.setGravity(Gravity.CENTER)
            GravityEnum.Bottom -> {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            // HeightFullScreen keeps the window's default gravity and only stretches it over the
            // screen; Center keeps the default size.
            GravityEnum.HeightFullScreen ->
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    fun show(manager: FragmentManager) {
        // Uses the class's simple name as tag, so dialogs of one class share a tag.
        show(manager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, dialog)
    }
}
