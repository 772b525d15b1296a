/*
 * Base fragment for a vertically paged list of playable items, where every page shares a single
 * video player. initView creates the refresh helper and passes it getData as its page loader. It
 * then adds an optional cover view, runs the initAdapter, initRecyView and initOtherView hooks in
 * that order, and starts a refresh. Page callbacks from mLayoutManager feed onSelect, which moves
 * the player to the selected item's controller, starts playback and prefetches the next item.
 * Subclasses supply the adapter, startPosition and getData.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.hapi.player.cache.HttpProxyCacheManager
import com.hapi.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.refresh.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {

    /**
     * Null until initView builds it.
     */
    var smartRefreshHelper: SmartRefreshHelper<T>? = null
    /**
     * Looked up again on each access through requireView, so it throws if used before the view
     * exists or after it is destroyed.
     */
    protected val rvVideoList: RecyclerView
        get() = requireView().findViewById(R.id.rvVideoList)
    protected val recyContent: FrameLayout by lazy { requireView().findViewById<FrameLayout>(R.id.flRecyContent) }

    /**
     * The player is inflated with attachToRoot false and is never added to a parent here; onSelect
     * hands it from one item controller to the next. It is registered as a fragment lifecycle
     * observer on first access.
     */
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        val _view = layoutInflater.inflate(R.layout.video_view, requireView().findViewById<FrameLayout>(R.id.flCoverContent), false) as LifecycleVideoView
        lifecycle.addObserver(_view)
        _view
    }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    protected val mLayoutManager: PagerLayoutManager by lazy {
        PagerLayoutManager(requireContext()).apply {
            setOnViewPagerListener(object : PagerLayoutManager.IreloadInterface {
                // Leaving a page pauses playback if the player is running.
                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                    if (mVideoPlayer.isPlaying) {
                        mVideoPlayer.pause()
                    }
                }

                override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                    // Example: with currentPositon 3, the -1000 case reselects page 3; with
                    // currentPositon 12 it selects page 0. Any other position reselects only when
                    // it differs from currentPositon, so the current page does not restart.
                    if (position == -1000) {
                        val i = if (currentPositon < 10) currentPositon else 0
                        onSelect(i, view, isBottom)
                    } else {
                        if (position != currentPositon) {
                            onSelect(position, view, isBottom)
                        }
                    }
                }
            })
        }
    }

    abstract fun initAdapter()

    open fun initOtherView() {}

    abstract val startPosition: Int

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_refresh_list
    }

    /**
     * The helper takes mCommonVideoAdapter, so a subclass's abstract adapter must already be
     * usable here, before initAdapter runs.
     */
    final override fun initView(contentView: View?) {

        smartRefreshHelper = SmartRefreshHelper(
                mCommonVideoAdapter,
                requireView().findViewById(R.id.rvVideoList),
                requireView().findViewById(R.id.refresh_layout),
                requireView().findViewById(R.id.emptyView),
                20,
                0,
                true, ::getData
        )
        // The cover container is shown only when a subclass returns a view. Otherwise it keeps its
        // layout visibility.
        getCoverLayout(requireView().findViewById(R.id.flCoverContent))?.let {
            requireView().findViewById<FrameLayout>(R.id.flCoverContent).apply {
                addView(it)
                visibility = View.VISIBLE
            }
        }
        initAdapter()
        initRecyView()
        initOtherView()
        // Triggers the first load through the refresh layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    abstract fun getData(page: Int): Unit

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }

    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).animation = null
        rvVideoList.adapter = mCommonVideoAdapter
        // currentPositon is set from startPosition before any page callback, so later reload
        // callbacks compare against startPosition.
        currentPositon = startPosition
        // For a non-zero start, both the RecyclerView and the layout manager are scrolled there. A
        // start of 0 needs no scroll.
        if (currentPositon != 0) {
            rvVideoList.scrollToPosition(startPosition)
            mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
        }
    }

    fun scrollToTop() {
        rvVideoList.scrollToPosition(0)
    }

    protected var currentPositon = 0
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    /**
     * The previous controller is detached and rebound with false, and the new one is bound with
     * true and attached. If v has no smallVideoCtroller, nothing plays, but currentPositon is
     * still updated and the prefetch still runs.
     */
    open fun onSelect(position: Int, v: View?, isBottom: Boolean) {
        // A page with no data (none yet, or past the last) has nothing to play, and currentPositon keeps its old value.
        if (position >= mCommonVideoAdapter.data.size) {
            return
        }
        currentPositon = position
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) mVideoPlayer.bindController(lastSmallVideoCtroller!!, false)
        lastSmallVideoCtroller = v?.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.bindController(lastSmallVideoCtroller!!,true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            var picUrl = mCommonVideoAdapter.data[position].videoCover
            val playUrl = mCommonVideoAdapter.data[position].playUrl

            mVideoPlayer.setUp(playUrl, null,false)
            onSelectsStartPlay()
        }
        // Example: at position 4 of 6 items, item 5's playUrl path is prefetched. At the last
        // item, nothing is prefetched.
        if (position + 1 < mCommonVideoAdapter.data.size) {
            val videoBean = mCommonVideoAdapter.data.get(position + 1)
            Log.d("HttpProxyCacheManager", "HttpProxyCacheManager $position")
            HttpProxyCacheManager.get().startDownLoad(activity, videoBean.playUrl.path, 40);
        }
    }

    /**
     * Open so a subclass can change or replace autostart after setUp.
     */
    open fun onSelectsStartPlay() {
        mVideoPlayer.startPlay()
    }

    fun autoRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }


    override fun setViewData(savedInstanceState: Bundle?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
