/*
 * Bottom dialog offering two room-creation choices and a close button. bindView wires the clicks,
 * and each choice calls the optional listener and then dismisses. Set the listener before the user
 * clicks, or a choice only closes the dialog.
 */
package com.elnoren.voice.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elnoren.common.core.dialog.BaseBottomDialog
import com.elnoren.voice.R

/**
 * 创建房间弹框
 */
class CreateRoomDialog: BaseBottomDialog() {

    interface CreateTypeListener {
        fun onCreateRadio()

        fun onCreateParty()
    }

    private var listener: CreateTypeListener? = null

    override fun getLayoutRes(): Int = R.layout.dialog_create_room

    override fun bindView(view: View) {
        // Each lookup uses !!, so a missing ID in the layout throws NullPointerException when the
        // view is bound.
        val ivClose = view!!.findViewById<ImageView>(R.id.iv_close_dialog)!!
        ivClose.setOnClickListener { dismiss() }
        val tvCreateRadio = view.findViewById<TextView>(R.id.tv_create_radio)!!
        tvCreateRadio.setOnClickListener {
            listener?.onCreateRadio()
            dismiss()
        }
        val tvCreateParty = view.findViewById<TextView>(R.id.tv_create_party)!!
        tvCreateParty.setOnClickListener {
            listener?.onCreateParty()
            dismiss()
        }
    }

    fun setListener(listener: CreateTypeListener) {
        this.listener = listener
    }

    private var viewCache: HashMap<Any, Any>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clears the view cache after the base class has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
