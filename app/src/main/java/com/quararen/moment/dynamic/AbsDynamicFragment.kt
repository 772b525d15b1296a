package com.quararen.moment.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.adapter.MomentAdapter

/**
 * A list of moments: each page the view model publishes goes to [smartRefreshHelper]; an empty page ends
 * load-more, a failed one (null) is an error.
 */
abstract class AbsDynamicFragment<VM : DynamicVm> : BaseFragment<VM>() {
    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>
    abstract val bigGiftContainer: ViewGroup
    abstract val mRecyclerView: RecyclerView

    private val momentAdapter by lazy { MomentAdapter() }

    fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    fun getAdapter(): BaseQuickAdapter<MomentModel, *> = momentAdapter

    override fun initView(contentView: View?) {
        viewModel.momentListLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                smartRefreshHelper.onFetchDataFinish(it, it.isNotEmpty())
            }
        }
    }
}
