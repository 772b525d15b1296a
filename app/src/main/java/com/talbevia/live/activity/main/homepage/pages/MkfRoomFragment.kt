/*
 * Shows the home tab's friends rooms in a two-column grid and enters a room on tap. The base page
 * gets its adapter from createAdapter, and initView binds it. getInviteRoom then offers the first
 * room in the list, or null before the adapter exists.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter

/** The friends rooms of the home tab. */
class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    private lateinit var mkfRoomAdapter: MkfRoomAdapter

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        mkfRoomAdapter = MkfRoomAdapter()
        return mkfRoomAdapter
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(context, 2)
        mkfRoomAdapter.bindToRecyclerView(list)
        // Taps are resolved against the adapter's current data, so the room entered is the one
        // drawn at that position.
        mkfRoomAdapter.setOnItemClickListener { _, _, position -> viewModel.startEnterRoom(mkfRoomAdapter.data[position]) }
    }

    /** The room to invite the user into: the first of the list, if any. */
    fun getInviteRoom(): LiveModel? = if (::mkfRoomAdapter.isInitialized) mkfRoomAdapter.data.firstOrNull() else null
}
