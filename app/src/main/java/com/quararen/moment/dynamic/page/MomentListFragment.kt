/*
 * A moment feed page. newInstance stores the order under "type" and initView reads it back.
 * initView then wires the recycler view and a SmartRefreshHelper whose loader asks DynamicVm for
 * each page, and starts the first refresh.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Everyone's moments in one order ("hot"), with refresh and load-more. */
class MomentListFragment : AbsDynamicFragment<DynamicVm>() {
    /**
     * Assigned only in initView, so reading it earlier throws.
     */
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    /**
     * Both are looked up in the inflated view on each access, so they work only while the view
     * exists.
     */
    override val bigGiftContainer: ViewGroup
        get() = requireView().findViewById<FrameLayout>(R.id.flRecyContent)

    override val mRecyclerView: RecyclerView
        get() = requireView().findViewById(R.id.recycler_view)

    override fun requestLayoutId(): Int = R.layout.layout_refresh_recyclerview

    override fun initView(contentView: View?) {
        // Read before super.initView; a fragment built without newInstance has no "type" and fails
        // here.
        val order = requireArguments().getString("type")!!
        super.initView(contentView)
        mRecyclerView.layoutManager = getLayoutManager()
        mRecyclerView.adapter = getAdapter()
        // The loader sends only the page number and order; type, uid and coordinates go as empty
        // strings.
        smartRefreshHelper = SmartRefreshHelper(
            getAdapter(), mRecyclerView,
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            5, 0, true
        ) { page -> viewModel.getMomentList(page, "", "", order, "", "") }
        smartRefreshHelper.refresh()
    }

    companion object {
        fun newInstance(type: String): MomentListFragment {
            val fragment = MomentListFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
