/*
 * Shows party rooms in a two-column grid, picks the loader from the roomType argument, and
 * connects the recharge dialogs to an outside listener. newInstance stores roomType in the
 * arguments bundle, and parseArguments reads it back with "-1" as the default before the base
 * class continues. The lazily built adapter receives that value. Page requests from the base
 * fragment go to loadRooms. A flagged room tap can open RechargeConfirmDialog; the
 * showPayTypeDialog, onRechargeCoin and onRechargeDiamond callbacks then open PayTypeDialog and
 * forward the chosen currency to OnRechargeTypeListener.
 */
package com.quararen.roomlist

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.quararen.base.RecyclerFragment
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.manager.UserStore

class PartyRoomListFragment : RecyclerFragment<PartyRoomItemBean>(),
    PartyRoomAdapter.RechargeDialogListener, RechargeConfirmDialog.ConfirmListener,
    PayTypeDialog.PayTypeListener {

    private var roomType: String = "-1"

    override fun isLoadMoreEnabled() = false

    /**
     * The adapter keeps whatever roomType holds on first access, so parseArguments must run before
     * the adapter is first used.
     */
    override val adapter: BaseQuickAdapter<PartyRoomItemBean, *> by lazy { PartyRoomAdapter(this, roomType) }

    /**
     * The getter builds a new GridLayoutManager on every access.
     */
    override val layoutManager: RecyclerView.LayoutManager get() = GridLayoutManager(activity, 2)

    /**
     * The page number argument is ignored; loadRooms reads the current page itself.
     */
    private val pageListener: (Int) -> Unit = {
        loadRooms()
    }

    @vm
    lateinit var roomVm: RoomListVm

    lateinit var mOnRechargeType: OnRechargeTypeListener

    override fun getPageListener() = pageListener

    override fun initListener() {
    }

    override fun parseArguments() {
        arguments?.run {
            roomType = getString("roomType", "-1")
        }
        super.parseArguments()
    }

    override fun isRefreshEnabled() = true

    private fun loadRooms() {
        // "-1" loads by the current page, "-2" loads without a page number, and any other string
        // is passed to loadRoomsByType as the type.
        if ("-1" == roomType) {
            roomVm.loadRoomsByPage(getCurrentPage(), getPagingHelper())
        } else if ("-2" == roomType) {
            roomVm.loadRooms(getPagingHelper())
        } else {
            roomVm.loadRoomsByType(roomType, getPagingHelper())
        }
    }

    override fun showRechargeDialog(roomId: String) {
        val userInfo = UserStore.getUserInfo()!!
        // Only users whose is_first is 1 see the confirm dialog; for anyone else the tap does
        // nothing.
        if (userInfo.is_first == 1) {
            RechargeConfirmDialog(context, roomId).apply {
                setDialogListener(this@PartyRoomListFragment)
            }.show()
        }
    }

    override fun showPayTypeDialog(roomId: String) {
        PayTypeDialog(roomId).apply {
            setDialogListener(this@PartyRoomListFragment)
        }.show(fragmentManager)
    }

    override fun onRechargeCoin(roomId: String) {
        // Coin maps to 0 and diamond to 1, and setOnRechargeTypeListener must be called first or
        // the lateinit read throws.
        mOnRechargeType.onRechargeType(0,roomId)
    }

    override fun onRechargeDiamond(roomId: String) {
        mOnRechargeType.onRechargeType(1,roomId)
    }

    fun setOnRechargeTypeListener(onRechargeType: OnRechargeTypeListener) {
        mOnRechargeType = onRechargeType
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnRechargeTypeListener{
        fun onRechargeType(type: Int, roomId: String)
    }

    companion object {
        fun newInstance(roomType: String): PartyRoomListFragment {
            return PartyRoomListFragment().apply {
                arguments = Bundle().apply {
                    putString("roomType", roomType)
                }
            }
        }

    }

}
