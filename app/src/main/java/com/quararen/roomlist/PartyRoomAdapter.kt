/*
 * Binds party-room items into grid cells and decides what a tap on a cell does. Each bound cell
 * shows or hides the welfare badge, the label and the lock icon from the item's fields. It then
 * loads the online icon and a rounded room icon and sets a click handler. Cells whose excellent
 * flag is "1" call back to the RechargeDialogListener supplied by the owner instead of entering
 * the room. Other cells enter through RoomNavigator, and the adapter's type string decides the
 * navigation flags.
 */
package com.quararen.roomlist

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.manager.RoomNavigator
import com.quararen.base.utils.ImageLoader
import kotlinx.android.synthetic.main.roomlist_item_party_room.view.*
import java.util.ArrayList

class PartyRoomAdapter(
    private val showRechargeDialog: RechargeDialogListener,
    private val type: String
) : BaseQuickAdapter<PartyRoomItemBean, BaseViewHolder>(
    R.layout.roomlist_item_party_room, ArrayList<PartyRoomItemBean>()
) {

    /**
     * Set from the constructor listener on every convert call, so it is initialized once any cell
     * has been bound, before any click lambda can read it.
     */
    lateinit var mShowRechargeDialog: RechargeDialogListener

    override fun convert(helper: BaseViewHolder, item: PartyRoomItemBean) {
        mShowRechargeDialog = showRechargeDialog
        // View holders are reused, so each branch here sets visibility both ways; otherwise a
        // recycled cell would keep the previous item's badge, label or lock.
        if (TextUtils.equals(item.excellent, "1")) {
            helper.itemView.iv_welfare_label.visibility = View.VISIBLE
        } else {
            helper.itemView.iv_welfare_label.visibility = View.GONE
        }

        helper.itemView.chat_name.text = item.chat_room_name
        helper.itemView.chat_host_nick.text = item.chat_host_nick
        // Appends a fixed suffix to the online count.
        helper.itemView.online_num.text = "${item.chat_online_num}人在线"

        // A null or empty label hides the view.
        if (!TextUtils.isEmpty(item.label)) {
            helper.itemView.tv_label.visibility = View.VISIBLE
            helper.itemView.tv_label.text = item.label
        } else {
            helper.itemView.tv_label.visibility = View.GONE
        }
        ImageLoader.loadDrawable(
            helper.itemView.context,
            R.drawable.base_icon_room_online,
            helper.itemView.iv_online
        )
        ImageLoader.loadRoundedImage(
            helper.itemView.context,
            item.chat_room_icon, helper.itemView.chat_icon, 16f
        )

        // Any locked value other than 0, for example 1 or 2, shows the lock icon.
        if (item.locked == 0) {
            helper.itemView.room_locked.visibility = View.GONE
        } else {
            helper.itemView.room_locked.visibility = View.VISIBLE
        }

        helper.itemView.setOnClickListener {
            if (TextUtils.equals(item.excellent, "1")) {
                mShowRechargeDialog.showRechargeDialog(item.chat_room_id)
            } else {
                // The third argument is true for every type except "-2", and the raw type string
                // is passed along as roomType.
                RoomNavigator.enterChatRoom(
                    helper.itemView.context, item.chat_room_id, type != "-2", roomType = type
                )
            }
        }


    }

    interface RechargeDialogListener {
        fun showRechargeDialog(roomId: String)
    }

}
