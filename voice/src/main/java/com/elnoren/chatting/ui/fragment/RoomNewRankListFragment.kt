/*
 * Builds a room ranking screen as a tabbed pager whose pages depend on the room type passed to
 * newInstance. initView reads the arguments, then setupViewPager picks the titles and four child
 * fragments, and setupIndicator builds the tab strip from those titles. That order matters,
 * because setupViewPager replaces the titles array that the indicator adapter reads. Tabs and
 * pager are linked both ways: clicking a title moves the pager, and ViewPagerHelper.bind makes
 * pager scrolls move the highlighted tab.
 */
package com.elnoren.chatting.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.elnoren.chatting.R
import com.elnoren.common.core.BaseFragment
import kotlinx.android.synthetic.main.chatting_fragment_room_new_rank_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 房间榜单
 */
class RoomNewRankListFragment : BaseFragment() {

    companion object {
        /**
         * Packs the room type and room id into the arguments Bundle under "type" and "roomId",
         * which initView reads back; fragment arguments survive recreation by the system.
         */
        fun newInstance(type: Int, roomId: String): RoomNewRankListFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putString("roomId", roomId)
            val fragment = RoomNewRankListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatting_fragment_room_new_rank_list

    private var roomType = 0
    private var roomId = ""
    /**
     * Default titles; both branches of setupViewPager overwrite them before the indicator reads
     * them.
     */
    private var titles = arrayOf("本场榜", "日榜", "周榜", "总榜")

    override fun initView(view: View) {
        // Arguments must have been set through newInstance; a fragment created without them throws
        // on the !! here.
        roomType = arguments!!.getInt("type")
        roomId = arguments!!.getString("roomId")
        setupViewPager()
        setupIndicator()
    }

    private fun setupViewPager() {
        val fragments = ArrayList<Fragment>()
        // Type 1 gets four pages of the room's own ranking, indexed 0 to 3 and tied to roomId. Any
        // other type gets anchor charm pages with dateType 0, 2, 3 and 4, leaving 1 for that
        // fragment's own real-time toggle.
        if (1 == roomType) {
            titles = arrayOf("本场榜", "日榜", "周榜", "总榜")
            fragments.add(RoomRankByDateFragment.newInstance(roomType, 0, roomId))
            fragments.add(RoomRankByDateFragment.newInstance(roomType, 1, roomId))
            fragments.add(RoomRankByDateFragment.newInstance(roomType, 2, roomId))
            fragments.add(RoomRankByDateFragment.newInstance(roomType, 3, roomId))
        } else {
            titles = arrayOf("小时榜", "日榜", "周榜", "总榜")
            fragments.add(RoomRankAnchorCharmFragment.newInstance(0))
            fragments.add(RoomRankAnchorCharmFragment.newInstance(2))
            fragments.add(RoomRankAnchorCharmFragment.newInstance(3))
            fragments.add(RoomRankAnchorCharmFragment.newInstance(4))
        }
        // An off-screen limit equal to the page count keeps all four page views alive while
        // switching tabs.
        content_vp.offscreenPageLimit = fragments.size
        // The child fragment manager scopes the pages to this fragment, and the adapter serves the
        // prebuilt list by position, so titles and fragments must stay the same length.
        content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {

            override// 得到每个页面
            fun getItem(position: Int): Fragment {
                return fragments[position]
            }


            override// 每个页面的标题
            fun getPageTitle(position: Int): CharSequence? {
                return titles!!.get(position)
            }

            override// 页面的总个数
            fun getCount(): Int {
                return fragments.size
            }
        }
    }

    private fun setupIndicator() {
        val commonNavigator = CommonNavigator(context)
        val adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles!!.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#A2A2A2")
                titleView.selectedColor = Color.parseColor("#FC2C51")
                titleView.text = titles?.get(index)
                // Clicking a title jumps the pager to the same index, so titles and pages must
                // line up one to one.
                titleView.setOnClickListener { content_vp.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // The line is 34dp wide, 4dp tall and 2dp rounded, converted to pixels for the
                // screen density, in the same colour as the selected title.
                indicator.lineWidth = UIUtil.dip2px(context, 34.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#FC2C51"))
                return indicator
            }
        }
        commonNavigator.adapter = adapter
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.isAdjustMode = true

        indicator_tab.setNavigator(commonNavigator)
        // Bound after the navigator has its adapter, so pager scroll and selection events drive
        // the tab highlight.
        ViewPagerHelper.bind(indicator_tab, content_vp)
    }


}
