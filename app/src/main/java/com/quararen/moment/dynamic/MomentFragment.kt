/*
 * Hosts the moment tab pages in a ViewPager, paired with a MagicIndicator tab strip and a publish
 * button. initView wires the pager adapter, the navigator and ViewPagerHelper, then opens the
 * pager on item 1. The tab title colours come from an activity-scoped DynamicPageVm:
 * pushCurrentPage writes the pager's current index into its current-page LiveData, and
 * observeLiveData recolours every recorded title view from that index and the dark-mode flag.
 * setUserVisibleHint drives the visibility cycle. Showing the fragment refreshes the publish
 * button and pushes the page index. Hiding it passes the hint on to videoFragment and resets the
 * pager to item 1.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.prouter.PRouter
import com.quararen.ut.DimensUtils
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 动态分类页
 *
 */
class MomentFragment : SimpleBaseFragment() {

    /**
     * Scoped to the host activity, so other fragments in the same activity that ask for
     * DynamicPageVm get this same instance and see the same current-page value.
     */
    private val mDynamicPageVm: DynamicPageVm? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(DynamicPageVm::class.java)
        }
    }

    /**
     * Not part of pageList; this fragment only forwards the hidden visibility hint to it.
     */
    private val videoFragment: MomentVideoFragment = MomentVideoFragment()
    var refreshListener: RefreshListener? = null

    private val pageList: List<MomentListFragment> by lazy {
        listOf(MomentListFragment.newInstance("hot"))
    }

    fun getPager(): ViewPager? {
        return view?.findViewById<ViewPager>(R.id.vpMomentPages)
    }


    /**
     * Filled by getTitleView so the current-page observer can recolour titles after they are
     * created.
     */
    private val titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    fun attachRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }


    /**
     * Told true when the selected page is position 2, false for any other page.
     */
    interface RefreshListener {
        fun onRefreshStateChanged(show: Boolean)
    }

    override fun initView(rootView: View?) {
        // A limit equal to the page count keeps every page fragment alive while the user swipes.
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).offscreenPageLimit = pageList.size
        val pageAdapter = CommonPagerAdapter(pageList, supportFM)
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).adapter = pageAdapter

        val commonNavigator = CommonNavigator(context).apply {
            scrollPivotX = 0.7f
            adapter = commonNavigatorAdapter
        }
        requireView().findViewById<MagicIndicator>(R.id.miMomentTabs).navigator = commonNavigator


        // Forwards the pager's scroll and selection events to the tab strip so the indicator
        // follows swipes.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.miMomentTabs),
            requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        )

        requireView().findViewById<ViewPager>(R.id.vpMomentPages).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //不需要处理
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //不需要处理
            }

            // Does nothing unless a listener is attached; position 2 shows the ivMask overlay, and
            // any other position hides it.
            override fun onPageSelected(position: Int) {
                refreshListener?.let {
                    val isVideo = position == 2
                    if (isVideo) {
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.VISIBLE
                        it.onRefreshStateChanged(true)
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.GONE
                        it.onRefreshStateChanged(false)
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            PRouter.navigation(context, ARouter.getInstance().build("/Moment/PublishUpdataActivity"))
        }
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1
    }

    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount() = 0
        override fun getIndicator(context: Context): IPagerIndicator {
            return QiliaoIndicator(context)
        }

        // In dark mode the title uses the color_15/color_16 pair, otherwise color_17/color_18, and
        // a tap switches the pager to that index.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val iPagerTitleView = ScaleTransitionPagerTitleView(context)

            iPagerTitleView.setTextSize(19.0f)
            val pad = DimensUtils.dp2pxInt(2f)
            iPagerTitleView.setPadding(pad, 0, pad, 0)
            if (DarkModeManager.isDarkMode) {
                iPagerTitleView.setNormalColor(resources.getColor(R.color.color_15_text))
                iPagerTitleView.setSelectedColor(resources.getColor(R.color.color_16_text))
            } else {
                iPagerTitleView.setNormalColor(resources.getColor(R.color.color_17_text))
                iPagerTitleView.setSelectedColor(resources.getColor(R.color.color_18_text))
            }

            titleViews.add(iPagerTitleView)

            iPagerTitleView.setOnClickListener {
                requireView().findViewById<ViewPager>(R.id.vpMomentPages).setCurrentItem(index)
            }
            return iPagerTitleView
        }
    }

    /**
     * 非家族长、非组织长且未签约时隐藏发布按钮
     */
    fun updatePublishVisibility() {
        // This only ever hides the button and never shows it again; nothing happens when user info
        // is null or the view is not yet created.
        UserInfoManager.getUserInfo()?.let {
            if (null != view?.findViewById<ImageView>(R.id.ivPublish)) {
                if (!it.isFamLeader && !it.isOrgLeader && !it.isIs_signer) {
                    requireView().findViewById<ImageView>(R.id.ivPublish).visibility = View.GONE
                }
            }
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        mDynamicPageVm?.run {
            // Sets each title's text to its normal colour and then gives the title at index t its
            // selected colour. In light mode, page 2 switches every title to the dark
            // color_15/color_16 pair; for example, t=2 makes title 2 color_16 and the others
            // color_15.
            getCurrentPage()?.observe(this@MomentFragment, Observer<Int> { t ->
                titleViews.forEachIndexed { index, iPagerTitleView ->
                    if (DarkModeManager.isDarkMode) {
                        iPagerTitleView.setNormalColor(resources.getColor(R.color.color_15_text))
                        iPagerTitleView.setSelectedColor(resources.getColor(R.color.color_16_text))
                        iPagerTitleView.setTextColor(iPagerTitleView.getNormalColor())
                        if (t != null) {
                            if (index == t) {
                                iPagerTitleView.setTextColor(iPagerTitleView.getSelectedColor())
                            }
                        }
                    } else {
                        if(t != null && t==2){
                            iPagerTitleView.setNormalColor(resources.getColor(R.color.color_15_text))
                            iPagerTitleView.setSelectedColor(resources.getColor(R.color.color_16_text))
                        }else{
                            iPagerTitleView.setNormalColor(resources.getColor(R.color.color_17_text))
                            iPagerTitleView.setSelectedColor(resources.getColor(R.color.color_18_text))
                        }

                        iPagerTitleView.setTextColor(iPagerTitleView.getNormalColor())
                        if (t != null) {
                            if (index == t) {
                                iPagerTitleView.setTextColor(iPagerTitleView.getSelectedColor())
                            }
                        }
                    }
                }
            })
        }
    }

    override fun requestLayoutId() = R.layout.moment_fragment

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * super is called last, after the child fragment, the pager and the view model have been
     * updated for the new state.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            videoFragment.setUserVisibleHint(isVisibleToUser)
            // The pager is reset only if the view exists, because the hint can arrive before or
            // after the view's lifetime.
            if ((view?.findViewById<ViewPager>(R.id.vpMomentPages)) != null) {
                requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1
            }
        } else {
            updatePublishVisibility()
            pushCurrentPage()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * 把当前页下标推送到 DynamicPageVm
     */
    fun pushCurrentPage() {
        // This reads the pager through requireView, so it must only run once the view exists. The
        // LiveData value is set directly, which needs the main thread.
        mDynamicPageVm?.run {
            getCurrentPage()?.run {
                value = requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
