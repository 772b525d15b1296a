/*
 * Reads the room id, type and rank type that newInstance stores in the arguments, then initView
 * picks one child page and adds it to rank_content_fl. The !! reads throw when the arguments are
 * missing, so the fragment must be built through newInstance.
 */
package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.view.View
import com.elnoren.chatting.R
import com.elnoren.common.config.CommonConfig
import com.elnoren.common.core.BaseFragment

/**
 * The rank dialog's page for a room: the weekly guard board for the guard type, else the room's
 * boards of [rankType].
 */
class RoomRankFragment : BaseFragment() {
    companion object {
        /**
         * The values go in the arguments Bundle so they are still there when the system recreates
         * the fragment.
         */
        fun newInstance(roomId: String, type: Int, rankType: Int): RoomRankFragment {
            val args = Bundle()
            args.putString("roomId", roomId)
            args.putInt("type", type)
            args.putInt("rankType", rankType)
            val fragment = RoomRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatting_fragment_room_rank

    override fun initView(view: View) {
        val roomId = arguments!!.getString("roomId")!!
        // Only type chooses the page, and rankType is read only in the else branch, so it has no
        // effect when type equals the guard rank type.
        val page = if (arguments!!.getInt("type") == CommonConfig.getGuardRankType()) {
            GuardRankFragment.newInstance(roomId)
        } else {
            RoomNewRankListFragment.newInstance(arguments!!.getInt("rankType"), roomId)
        }
        // The child page goes in childFragmentManager, so it is created and destroyed along with
        // this fragment.
        childFragmentManager.beginTransaction().add(R.id.rank_content_fl, page).commit()
    }
}
