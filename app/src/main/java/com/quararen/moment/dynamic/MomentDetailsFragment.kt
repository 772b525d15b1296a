/*
 * Shows the moment list of the single user whose uid arrives in the fragment arguments. initView
 * reads that uid and lets the base class set up first. It then gives the RecyclerView the base
 * class's layout manager and adapter. A SmartRefreshHelper gets a page loader that asks the view
 * model for that user's "new" moments, and an immediate refresh loads the first page. The
 * ListEngineManager release is tied to destruction of this view.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hapi.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 指定用户的动态列表
 * */
class MomentDetailsFragment : AbsDynamicFragment<DynamicVm>() {

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    /**
     * Stays null unless the arguments carry "uid"; the page loader dereferences it with !!.
     */
    var uid: String? =null

    override val bigGiftContainer: ViewGroup by lazy { requireView().findViewById<FrameLayout>(R.id.flRecyContent) }

    override val mRecyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recycler_view) }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        arguments?.let {
            uid = it.getString("uid")
        }
        super.initView(rootView)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = this@MomentDetailsFragment.getLayoutManager()
            adapter = this@MomentDetailsFragment.getAdapter()
        }

        // Only the page number varies between calls; every other filter is fixed, and the helper
        // owns paging for the adapter, list, refresh layout and empty view.
        smartRefreshHelper = SmartRefreshHelper(
            getAdapter(),
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            5,
            0,
            true,
            { page ->
                viewModel.getMomentList(page, "", uid!!, "new", "", "")
            })
        smartRefreshHelper.refresh()
    }

    companion object {

        /**
         * The intended way to build this fragment; without the "uid" argument the first refresh
         * throws a NullPointerException.
         */
        fun newInstance(uid: String): MomentDetailsFragment {
            val bundle = Bundle()
            bundle.putString("uid", uid)
            val fragment = MomentDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ListEngineManager.release()
    }

}
