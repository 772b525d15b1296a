/*
 * Shows one page of the anchor charm ranking: a list of ranked users plus a header with the host's
 * earnings, nickname, rank and face. initView reads dateType, wires the list, refresh and the hour
 * toggle, attaches the load-state helper and fires the first request. Each fetch shown goes
 * through requestRankList, whether from the first load, pull-to-refresh, the toggle or the error
 * view's retry, and sends the current dateType. The adapter is given the same dateType so its rows
 * render for the chosen period.
 */
package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.RankBean
import com.elnoren.chatting.bean.RoomRadioCharmRankBean
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.AnchorCharmRankAdapter
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.LoadHelper
import com.elnoren.common.util.TimeUtils
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.chatting_fragment_room_rank_anchor.*
import org.greenrobot.eventbus.EventBus

class RoomRankAnchorCharmFragment : BaseFragment() {

    companion object {
        /**
         * Stores only dateType; the ranking is fetched for the host id from ChattingManager, not
         * for a passed-in room.
         */
        fun newInstance(dateType: Int): RoomRankAnchorCharmFragment {
            val args = Bundle()
            args.putInt("dateType", dateType)
            val fragment = RoomRankAnchorCharmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatting_fragment_room_rank_anchor

    /**
     * After creation this changes only between 0 and 1, through the tv_rank_more click handler.
     */
    private var dateType = 0//  0表示小时榜 1实时 2日榜 3周榜 4总榜

    private lateinit var rankAdapter: AnchorCharmRankAdapter
    private var stateView: LoadHelper? = null

    private val rankList = ArrayList<RankBean>()

    override fun initView(view: View) {
        dateType = arguments!!.getInt("dateType")
        rankAdapter = AnchorCharmRankAdapter(context)
        // Paging is off; each request fetches the whole list, and pull-to-refresh refetches it.
        rv_rank.setLoadingMoreEnabled(false)

        rv_rank.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                requestRankList()
            }

            override fun onLoadMore() {

            }
        })

        // 点击条目时弹出用户名片
        rankAdapter.setItemClickListener { EventBus.getDefault().post(ShowUserCardBean(it)) }

        rv_rank.adapter = rankAdapter
        rv_rank.layoutManager = LinearLayoutManager(context)

        // Only the page created with dateType 0 shows the hour row.
        if (dateType == 0) {
            ll_hour.visibility = View.VISIBLE
        } else {
            ll_hour.visibility = View.GONE
        }
        tv_rank_more.text = "上小时榜"
        tv_rank_time.text = TimeUtils.lastHourTime()
        rankAdapter.setDateType(dateType)
        // Flips between the last-hour board (0) and the real-time board (1), updating label, time
        // text and adapter before refetching. For example, from 0 a click shows the current time,
        // sets 1 and requests the real-time list.
        tv_rank_more.setOnClickListener {
            if (dateType == 0) {
                tv_rank_time.text = TimeUtils.currentTime()
                tv_rank_more.text = "实时榜"
                dateType = 1
            } else {
                tv_rank_more.text = "上小时榜"
                tv_rank_time.text = TimeUtils.lastHourTime()
                dateType = 0
            }
            rankAdapter.setDateType(dateType)
            requestRankList()
        }

        // The helper wraps rv_rank so it can swap in empty and error views; it is attached before
        // the first request reports a status.
        stateView = LoadHelper()
        stateView?.attach(rv_rank)


        requestRankList()
    }

    /**
     * Hands the new rows to the adapter and redraws the whole list.
     */
    private fun updateList(list: List<RankBean>) {
        rankList.clear()
        rankAdapter.setData(list)
        rankAdapter.notifyDataSetChanged()
    }

    /**
     * 获取榜单
     */
    private fun requestRankList() {
        // The request carries the room host's id and dateType. A missing context throws here.
        NetService.getInstance(getCurrentContext()!!).getRoomRadioCharmRankList(ChattingManager.getHostId().toString(), dateType, object : Callback<RoomRadioCharmRankBean> {
            override fun onSuccess(code: Int, bean: RoomRadioCharmRankBean, tag: Int) {
                // Results arriving after the fragment is gone are dropped, since the views touched
                // below belong to it.
                if (isAlive()) {
                    stateView?.setStatus(LoadHelper.STATUS_CONTENT)
                    rv_rank.refreshComplete()

                    // An empty list shows the empty view with its hint; otherwise the rows are
                    // replaced. The host header below is filled either way.
                    if (bean.list.size == 0) {
                        stateView?.showEmpty(R.drawable.icon_guard_top_rank_no_data, "目前还没有排名哦")
                    } else {
                        updateList(bean.list)
                    }

                    tv_charm.text = bean.anchor.earning_total
                    tv_name.text = bean.anchor.nickname
                    // A rank of 0 is shown as "- -" instead of a number.
                    if (bean.anchor.nip != 0) {
                        tv_num.text = bean.anchor.nip.toString()
                    } else {
                        tv_num.text = "- -"
                    }

                    ImageLoader.load(context!!, bean.anchor.face, tv_icon, R.drawable.common_avter_placeholder)
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Ends the refresh spinner and offers a retry that reruns the request with
                // whatever dateType is current then.
                rv_rank.refreshComplete()
                stateView?.showError(code, View.OnClickListener { requestRankList() })
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }
}
