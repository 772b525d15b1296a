/*
 * A gift panel outside a room. newInstance stores the receiver uid, type and authid as arguments.
 * init fills a four-column grid from the server's gift list and wires taps to give. Each gift is
 * sent with the signed-in user as giver, and any failure only shows a toast while the panel stays
 * open.
 */
package com.galmeto.giftview

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil

/**
 * The gifts from the server; a tap sends that gift to user "uid" and, once the server takes it, is the
 * positive answer (the gift sent), and the panel closes.
 */
class OutRoomGiftDialog : BasePNdialogFragment<OutGiftWrap, Any>() {
    init {
        // Runs at construction, so every instance opens anchored to the bottom.
        applyGravityStyle(GravityEnum.Bottom)
    }

    companion object {
        fun newInstance(uid: String, type: String, authid: String): OutRoomGiftDialog {
            return OutRoomGiftDialog().apply {
                // Kept as fragment arguments so the values survive the fragment being recreated.
                arguments = Bundle().apply {
                    putString("uid", uid)
                    putString("type", type)
                    putString("authid", authid)
                }
            }
        }
    }

    private val giftAdapter = object : BaseQuickAdapter<OutGiftWrap.Gift, BaseViewHolder>(R.layout.item_out_room_gift, null) {
        override fun convert(helper: BaseViewHolder, item: OutGiftWrap.Gift) {
            // Shows the name over the price on two lines.
            helper.setText(R.id.tvGiftName, "${item.name}\n${item.price}")
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_out_room_gift

    @SuppressLint("CheckResult")
    override fun init() {
        requireView().findViewById<RecyclerView>(R.id.rvGift).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = giftAdapter
        }
        // The position indexes the adapter's current data, which the load below fills.
        giftAdapter.setOnItemClickListener { _, _, position -> give(giftAdapter.data[position]) }
        ReposityManager.getInstance().getReposity(GiftReposity::class.java)
            .getOutRoomGifts()
            .subscribe({ giftAdapter.setNewData(it.toMutableList()) }, { ToastUtil.show(context, it.message) })
    }

    @SuppressLint("CheckResult")
    private fun give(gift: OutGiftWrap.Gift) {
        // requireArguments throws if no bundle was set, so the panel must come from newInstance; a
        // missing key reads as an empty string.
        val args = requireArguments()
        ReposityManager.getInstance().getReposity(GiftReposity::class.java)
            .giveOutRoomGift(
                UserInfoManager.getUserId().toString(), args.getString("uid", ""), gift.id,
                args.getString("type", ""), args.getString("authid", "")
            )
            .subscribe({
                // With no listener set, the panel just closes.
                pnListener?.onDialogPositiveClick(this, OutGiftWrap(gift))
                dismiss()
            }, { ToastUtil.show(context, it.message) })
    }
}
