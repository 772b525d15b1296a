/*
 * Shows a bottom dialog that hosts a RoomRankFragment, built from the current room id and two
 * integers that newInstance stores in the arguments. While its view exists, the dialog is
 * registered on the default EventBus. A RankDialoghideBean posted anywhere then closes it on the
 * main thread if it is showing. Each bindView registers and each onDestroyView unregisters, so the
 * two must stay paired.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.RankDialoghideBean
import com.elnoren.chatting.ui.fragment.RoomRankFragment
import me.shaohui.bottomdialog.BottomDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomRankDialog : BottomDialog() {

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_room_rank

    private lateinit var fragment: RoomRankFragment

    override fun bindView(view: View?) {
        // Registration happens on every bind and is undone in onDestroyView, however the dialog
        // closes (dismiss, back or a touch outside).
        EventBus.getDefault().register(this)
        val roomId = ChattingManager.getRoomId()
        // A missing key or null arguments both give 0, because getInt returns 0 for an absent key.
        val type = arguments?.getInt("type") ?: 0
        val rankType = arguments?.getInt("RANK_TYPE") ?: 0
        // A new fragment is created on every bind, so its content always reflects the current room
        // id.
        fragment = RoomRankFragment.newInstance(roomId, type, rankType)
        if (!fragment.isAdded) {
            childFragmentManager!!.beginTransaction()
                    .add(R.id.cotent_fl, fragment)
                    .commit()
        } else {
            childFragmentManager!!.beginTransaction()
                    .show(fragment)
                    .commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideDialog(bean: RankDialoghideBean) {
        val dialog: Dialog? = this.dialog
        // A null dialog compares as false, so the dialog is dismissed only when it exists and is
        // visible.
        if (dialog?.isShowing() == true) {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The keys "type" and "RANK_TYPE" must match the ones bindView reads, or both values fall
         * back to 0.
         */
        fun newInstance(type: Int, rankType: Int): RoomRankDialog {
            val dialog: RoomRankDialog = RoomRankDialog()
            var args: Bundle = Bundle()
            args.putInt("type", type)
            args.putInt("RANK_TYPE", rankType)
            dialog.setArguments(args)
            return dialog
        }
    }
}
