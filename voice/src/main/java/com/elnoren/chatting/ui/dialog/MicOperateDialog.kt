package com.elnoren.chatting.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.elnoren.chatting.R
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.dialog.BaseBottomDialog

/**
 * What an admin or the owner may do with an empty seat: 1 lock or unlock it, 2 shut or open its mic,
 * 3 go up on it, 4 clear its charm.
 */
class MicOperateDialog : BaseBottomDialog() {
    interface OnOperateListener {
        fun onOperate(state: Int)
    }

    companion object {
        fun newInstance(userInfo: UserInfo): MicOperateDialog {
            val dialog = MicOperateDialog()
            dialog.arguments = Bundle().apply { putParcelable("data", userInfo) }
            return dialog
        }
    }

    private var listener: OnOperateListener? = null

    fun setListener(listener: OnOperateListener): MicOperateDialog {
        this.listener = listener
        return this
    }

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_options

    override fun bindView(view: View) {
        val seat = arguments!!.getParcelable<UserInfo>("data")!!
        val options = view.findViewById<LinearLayout>(R.id.options_layout)
        listOf(if (seat.user_id == -1) "解锁" else "锁麦", if (seat.status == 2) "开麦" else "闭麦", "上麦", "清除魅力值")
                .forEachIndexed { index, text ->
                    options.addOption(text) {
                        listener?.onOperate(index + 1)
                        dismiss()
                    }
                }
    }
}
