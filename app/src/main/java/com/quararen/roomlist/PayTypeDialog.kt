/*
 * Shows a two-item list dialog and reports the tapped item to the listener set by
 * setDialogListener, passing back the room id given at construction.
 */
package com.quararen.roomlist

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The choice of how to pay for a welfare room's recharge. */
class PayTypeDialog(private val roomId: String) : DialogFragment() {
    private var listener: PayTypeListener? = null

    fun setDialogListener(listener: PayTypeListener) {
        this.listener = listener
    }

    /**
     * Item 0 goes to onRechargeCoin and any other index to onRechargeDiamond; with no listener
     * set, a tap only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf("微信支付", "支付宝支付")) { _, which ->
                if (which == 0) listener?.onRechargeCoin(roomId) else listener?.onRechargeDiamond(roomId)
            }
            .create()

    fun show(manager: FragmentManager?) {
        show(manager!!, "PayTypeDialog")
    }

    interface PayTypeListener {
        fun onRechargeCoin(roomId: String)

        fun onRechargeDiamond(roomId: String)
    }
}
