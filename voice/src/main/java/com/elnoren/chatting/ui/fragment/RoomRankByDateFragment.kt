/*
 * Shows a room's ranking for a given rank type and date type by splitting the list fetched from
 * NetService between a header and a recycler list. The first three entries fill fixed slots in an
 * inflated header view, and each slot posts a user-card event on click. Entries from index three
 * on go into rankList, which backs the adapter. initView must run first, since it reads the
 * arguments, builds the adapter and header, attaches LoadHelper and starts the first fetch.
 * Pull-to-refresh and the error retry call the same fetch again.
 */
package com.elnoren.chatting.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoren.chatting.R
import com.elnoren.chatting.bean.RankBean
import com.elnoren.chatting.bean.RoomRankBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.RoomRankByDateAdapter
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.LoadHelper
import com.elnoren.common.view.LevelView
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.chatting_fragment_room_rank_by_date.*

class RoomRankByDateFragment : BaseFragment() {

    companion object {
        /**
         * Stores the arguments under the exact keys initView reads back; a fragment created any
         * other way has null arguments, and initView then throws on the !! access.
         */
        fun newInstance(type: Int, dateType: Int, roomId: String): RoomRankByDateFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            bundle.putString("roomId", roomId)
            val f = RoomRankByDateFragment()
            f.arguments = bundle
            return f
        }
    }

    private lateinit var roomId: String
    // Selects the level shown in the header: 0 means charm level and any other value means wealth
    // level; the adapter also receives it.
    private var rankType: Int = 0
    private var dateType: Int = 0
    private lateinit var rankAdapter: RoomRankByDateAdapter
    private var pageStateHelper: LoadHelper? = null
    // Holds only entries from index 3 onward; it is cleared and refilled in place on each bind,
    // then notifyDataSetChanged tells the adapter.
    private val rankList = ArrayList<RankBean>()
    private lateinit var headView: View

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_rank_by_date
    }

    override fun initView(view: View) {
        roomId = arguments!!.getString("roomId")
        dateType = arguments!!.getInt("dateType")
        rankType = arguments!!.getInt("type")
        rankAdapter = RoomRankByDateAdapter(rankList, context, rankType)
        // Only pull-to-refresh is used: paging is off, onLoadMore does nothing, and each refresh
        // reloads the whole ranking.
        rv_rank.setLoadingMoreEnabled(false)
        rv_rank.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() = fetchRankList()

            override fun onLoadMore() {}
        })
        rv_rank.setAdapter(rankAdapter)
        rv_rank.setLayoutManager(LinearLayoutManager(context))
        // The header is inflated once and added once; each later bind overwrites its three slots.
        headView = LayoutInflater.from(mContext).inflate(R.layout.chatting_room_rank_list_head, null, false)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rv_rank.addHeaderView(headView)
        // LoadHelper is attached before the first fetch so that the callbacks can switch the page
        // to the content state or the error state.
        pageStateHelper = LoadHelper()
        pageStateHelper?.attach(rv_rank)
        fetchRankList()
    }

    // Example: five entries fill all three header slots and leave entries 3 and 4 in rankList,
    // while one or two entries leave the adapter list empty.
    private fun bindRankList(list: List<RankBean>) {
        rankList.clear()
        if (!list.isEmpty()) {
            ImageLoader.load(mContext!!, list[0].face, headView.findViewById(R.id.iv_avter_one), R.drawable.common_avter_placeholder)
            headView.findViewById<TextView>(R.id.tv_name_one).text = list[0].nickname
            // substring(4) drops the first four characters of earning_total, so that string must
            // have at least four characters.
            headView.findViewById<TextView>(R.id.tv_content_one).text = list[0].earning_total.substring(4)
            // The listener keeps this response's list, so a click opens the card of whoever was
            // first in it.
            headView.findViewById<LinearLayout>(R.id.ll__rank_one).setOnClickListener(FirstRankClickListener(list))
            bindRankItem(list[0], headView.findViewById(R.id.tv_age1), headView.findViewById(R.id.iv_gongxian1))
        }
        if (list.size >= 2) {
            ImageLoader.load(mContext!!, list[1].face, headView.findViewById(R.id.iv_avter_two), R.drawable.common_avter_placeholder)
            headView.findViewById<TextView>(R.id.tv_name_two).text = list[1].nickname
            headView.findViewById<TextView>(R.id.tv_content_two).text = list[1].earning_total.substring(4)
            headView.findViewById<LinearLayout>(R.id.ll__rank_two).setOnClickListener(SecondRankClickListener(list))
            bindRankItem(list[1], headView.findViewById(R.id.tv_age2), headView.findViewById(R.id.iv_gongxian2))
        }
        if (list.size >= 3) {
            ImageLoader.load(mContext!!, list[2].face, headView.findViewById(R.id.iv_avter_three), R.drawable.common_avter_placeholder)
            headView.findViewById<TextView>(R.id.tv_name_three).text = list[2].nickname
            headView.findViewById<TextView>(R.id.tv_content_three).text = list[2].earning_total.substring(4)
            // This runs only when three or more entries exist; with exactly three, subList(3,
            // size) is empty.
            rankList.addAll(list.subList(3, list.size))
            headView.findViewById<LinearLayout>(R.id.ll__rank_three).setOnClickListener(ThirdRankClickListener(list))
            bindRankItem(list[2], headView.findViewById(R.id.tv_age3), headView.findViewById(R.id.iv_gongxian3))
        }
        rankAdapter.notifyDataSetChanged()
    }

    // Fills one header slot's gender badge and level; a null bean hides both views instead.
    private fun bindRankItem(rankBean: RankBean?, ageTv: TextView, levelView: LevelView) {
        if (rankBean != null) {
            ageTv.visibility = View.VISIBLE
            levelView.visibility = View.VISIBLE
            // Gender 1 selects the male icon and background, and every other value, including 0,
            // takes the female branch.
            if (rankBean.gender == 1) {
                val drawable = mContext!!.resources.getDrawable(com.elnoren.common.R.drawable.common_user_symbol_male)
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                ageTv.setBackgroundResource(R.drawable.user_male_bg)
                ageTv.setCompoundDrawables(drawable, null, null, null)
            } else {
                val drawable = mContext!!.resources.getDrawable(com.elnoren.common.R.drawable.common_user_symbol_female)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                ageTv.setBackgroundResource(R.drawable.user_female_bg)
                ageTv.setCompoundDrawables(drawable, null, null, null)
            }
            if (rankType == 0) {
                levelView.setCharmLevel(rankBean.charm_level.grade)
            } else {
                levelView.setWealthLevel(rankBean.wealth_level.grade)
            }
        } else {
            ageTv.visibility = View.GONE
            levelView.visibility = View.GONE
        }
    }

    private fun fetchRankList() {
        val netService = NetService.getInstance(mContext!!)
        netService.getRoomRadioRankList(roomId, dateType, object : Callback<RoomRankBean> {
            // Delegates to isFragmentAlive so that onSuccess skips binding once the fragment is
            // gone.
            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }

            override fun onSuccess(msgId: Int, result: RoomRankBean, repeatCount: Int) {
                if (isAlive()) {
                    pageStateHelper?.setStatus(LoadHelper.STATUS_CONTENT)
                    // Stops the refresh indicator before rebinding, whether the fetch came from
                    // initView or from pull-to-refresh.
                    rv_rank.refreshComplete()
                    bindRankList(result.list)
                }
            }

            override fun onError(error: String, throwable: Throwable, responseCode: Int) {
                rv_rank.refreshComplete()
                // showError receives the response code and a retry listener that calls
                // fetchRankList again.
                pageStateHelper?.showError(responseCode, View.OnClickListener { fetchRankList() })
            }
        })
    }
}
