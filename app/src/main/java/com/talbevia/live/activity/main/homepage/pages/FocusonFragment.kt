/*
 * Shows the home tab's "gz" list as a two-column grid. The base page gets its adapter from
 * createAdapter. initView then binds that adapter to the recycler view and passes a tapped cell's
 * room to the view model's startEnterRoom.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter

/** The followed hosts' rooms ("gz"). */
class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    private lateinit var focusonAdapter: FocusonAdapter

    override fun getLiveType(): String = "gz"

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        // The adapter is kept in a field as well as returned, because initView reads it.
        // createAdapter has to have run before initView, or the lateinit access throws.
        focusonAdapter = FocusonAdapter()
        return focusonAdapter
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(context, 2)
        focusonAdapter.bindToRecyclerView(list)
        // The position indexes the adapter's current data, so a tap enters the room drawn in that
        // cell.
        focusonAdapter.setOnItemClickListener { _, _, position -> viewModel.startEnterRoom(focusonAdapter.data[position]) }
    }
}
