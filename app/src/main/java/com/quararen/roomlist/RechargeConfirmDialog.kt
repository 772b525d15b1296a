package com.quararen.roomlist

import android.app.AlertDialog
import android.content.Context

/** Asks before the recharge that opens a welfare room; confirm goes on to the pay type. */
class RechargeConfirmDialog(context: Context?, private val roomId: String) : AlertDialog(context) {
    private var listener: ConfirmListener? = null

    init {
        setMessage("充值后即可进入福利房")
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "去充值") { _, _ -> listener?.showPayTypeDialog(roomId) }
    }

    fun setDialogListener(listener: ConfirmListener) {
        this.listener = listener
    }

    interface ConfirmListener {
        fun showPayTypeDialog(roomId: String)
    }
}
