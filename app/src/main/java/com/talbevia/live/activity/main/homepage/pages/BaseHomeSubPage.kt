package com.talbevia.live.activity.main.homepage.pages

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.LoadingDialog
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.R

/**
 * A page of live rooms on the home tab. Its list ([createAdapter]) is fetched by [lazyFetcher] the first
 * time the page resumes and on each pull to refresh, which it reports to its [RefreshListener]; the room
 * the user enters opens in the viewer room with the page's list.
 */
abstract class BaseHomeSubPage<VM : HomeSubPageViewModel> : BaseFragment<VM>() {
    companion object {
        private var needRefresh = false

        /** Whether the next [refresh] brings the list back to its top. */
        fun setNeedRefresh(needRefresh: Boolean) {
            this.needRefresh = needRefresh
        }
    }

    interface RefreshListener {
        fun onRefresh(isRefresh: Boolean)

        fun onListScrolled(scrolled: Boolean) {}
    }

    private var listener: RefreshListener? = null
    val refreshListener: RefreshListener? get() = listener
    private lateinit var pageAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private var loaded = false
    var needScrollToTop = false
    open var fromType: String = ""
    open val pageType: String = ""

    fun setRefreshListener(listener: RefreshListener) {
        this.listener = listener
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    override fun requestLayoutId(): Int = R.layout.fragment_nearby

    open fun getLiveType(): String = pageType

    open fun setSource(source: String) {}

    open fun onValueChanged(value: String) {}

    open fun lazyLoad() {
        lazyFetcher(null)
    }

    open fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadAnchorList(getLiveType())
    }

    override fun initView(contentView: View?) {
        setLiveAdpter()
    }

    /** Makes the page's list adapter. */
    fun setLiveAdpter() {
        pageAdapter = createAdapter()
    }

    /** Fetches the list again, as a pull does. */
    fun refresh() {
        needScrollToTop = needRefresh
        needRefresh = false
        listener?.onRefresh(true)
        lazyFetcher(null)
    }

    /** A pull refreshes the page's list. */
    fun initPageView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            listener?.onRefresh(true)
            lazyFetcher(null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this, Observer {
            if (::pageAdapter.isInitialized) pageAdapter.setNewData(it.toMutableList())
            onFetched()
        })
        viewModel.anchorErrorLiveData().observe(this, Observer { onFetched() })
        viewModel.entenModelLiveData.observe(this, Observer { gotoRoom(it) })
        viewModel.blackDialogLiveData().observe(this, Observer { ToastUtil.show(context, getString(R.string.live_black_list)) })
        viewModel.showSecretDialogLiveModel().observe(this, Observer { askSecret(requireContext(), viewModel, it) })
    }

    private fun onFetched() {
        LoadingDialog.getInstance().cancelLoadingDialog()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        listener?.onRefresh(false)
    }

    /** Opens the viewer room with the entered room and the page's list. */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withParcelable("entenModel", data.entenModel)
            .withSerializable("fromType", getLiveType())
            .withSerializable("ROOM_LIST", ArrayList(pageAdapter.data))
        PRouter.navigation(context, postcard)
    }
}

/** Asks for the secret room's secret, then enters the room with it; cancel enters nothing. */
fun askSecret(context: Context, viewModel: HomeSubPageViewModel, room: LiveModel) {
    val secret = EditText(context)
    AlertDialog.Builder(context).setTitle(R.string.live_secret).setView(secret)
        .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.getEnterRoom(room, secret.text.toString()) }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
