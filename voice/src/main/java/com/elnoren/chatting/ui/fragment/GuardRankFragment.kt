/*
 * Shows the weekly guard ranking for one room. The room id comes from the fragment arguments, and
 * it is used both to fetch the list and to open the guard page. initView builds the list and
 * starts a single network load. The success callback then fills the adapter and picks one of two
 * footers. The room host sees submit_tv, while any other viewer sees their own card with their
 * rank, intimacy and level, or a prompt to join. Clicks on rank rows are sent out as EventBus
 * events and are not handled here.
 */
package com.elnoren.chatting.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewStub
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.GuardWeekRankBean
import com.elnoren.chatting.bean.RankDialoghideBean
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.adapter.RankAdapter
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.util.ImageLoader
import com.elnoren.common.util.UserManager
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.net.Callback
import kotlinx.android.synthetic.main.chatting_fragment_guard_rank.*
import org.greenrobot.eventbus.EventBus

class GuardRankFragment : BaseFragment() {
    companion object {
        /**
         * The room id goes into the arguments bundle, because initView reads it from there with a
         * non-null assertion, so the fragment must be created through this method.
         */
        fun newInstance(roomId: String): GuardRankFragment {
            val fragment = GuardRankFragment()
            val args = Bundle()
            args.putString("roomId", roomId)
            fragment.arguments = args
            return fragment
        }
    }

    private var roomId = ""
    private lateinit var adapter: RankAdapter

    override fun getLayoutId(): Int = R.layout.chatting_fragment_guard_rank

    override fun initView(view: View) {
        // This throws if the fragment was created without arguments, as happens when newInstance
        // is skipped.
        roomId = arguments!!.getString("roomId")

        // The host flag is read once at this point, so the adapter keeps whatever value was
        // current when the view was built.
        adapter = RankAdapter(context!!, ChattingManager.isRoomHost())
        rv_rank.adapter = adapter
        rv_rank.layoutManager = LinearLayoutManager(context)
        // This is a stateless singleton, so every instance of the fragment shares the same
        // listener.
        adapter.setOnUserClickListener(UserCardClickListener)

        loadRankList()
        join_guard_tv.setOnClickListener {
            // roomId must be a numeric string, because parseInt throws NumberFormatException on
            // anything else, including the empty default.
            ARouter.getInstance().build("/app/guard")
                .withInt("room_id", Integer.parseInt(roomId))
                .navigation()
            // After navigating, a RankDialoghideBean is posted for any EventBus subscriber to act
            // on.
            EventBus.getDefault().post(RankDialoghideBean())
        }
    }

    private fun loadRankList() {
        // Only a single request is made per initView, and the result is applied straight to the
        // views.
        NetService.getInstance(context!!).getGuardRankList(roomId, object : Callback<List<GuardWeekRankBean>> {
            override fun onSuccess(code: Int, bean: List<GuardWeekRankBean>, index: Int) {
                // 没有数据的情况
                if (bean.isEmpty()) {
                    // A ViewStub can be inflated only once, and this runs at most once per view
                    // because loadRankList is only called from initView.
                    view!!.findViewById<ViewStub>(R.id.no_data).inflate()
                    // A non-host viewer still gets their own card, shown in the not-joined state
                    // with the join button visible.
                    if (!ChattingManager.isRoomHost()) {
                        guard_info_layout.visibility=View.VISIBLE
                        tv_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_no_join_guard_rank, 0, 0, 0)
                        join_guard_tv.visibility = View.VISIBLE
                        tv_relation.visibility = View.GONE
                        tv_surplus.visibility = View.GONE
                        iv_level.visibility = View.GONE
                        ImageLoader.load(context!!, UserManager.ShareDefaults.getUserInfo()!!.face, tv_icon, R.drawable.common_avter_placeholder)
                        tv_name.text = UserManager.ShareDefaults.getUserInfo()!!.nickname
                    } else {
                        guard_info_layout.visibility=View.GONE
                    }
                    // Returning here skips adapter.setData, so the list is left unchanged.
                    return
                }

                adapter.setData(bean)
                if (!ChattingManager.isRoomHost()) {
                    guard_info_layout.visibility=View.VISIBLE
                    submit_tv.visibility=View.GONE
                    var isJoin = false
                    // The whole list is scanned, comparing the string user_id with the current
                    // user id as a string. The position becomes the rank, so index 0 shows as "1"
                    // and index 4 shows as "5".
                    bean.forEachIndexed { i, item ->
                        if (item.user_id == UserManager.ShareDefaults.getUserId().toString()) {
                            tv_number.text = (i + 1).toString()//直白说用户排名
                            tv_relation.text = "${item.intimacy}亲密度"
                            iv_level.setImageLevel(item.grade)//用户等级
                            // The first place, the second place and all other places each get
                            // their own number colour.
                            when (i) {
                                0 ->  tv_number.setTextColor(Color.parseColor("#DEA710"))
                                1 ->  tv_number.setTextColor(Color.parseColor("#BC9D62"))
                                else -> tv_number.setTextColor(Color.parseColor("#9F9F9F"))
                            }
                            isJoin = true
                        }
                    }

                    tv_name.setTextColor(Color.parseColor("#1E1E1E"))
                    tv_relation.setTextColor(Color.parseColor("#9F9F9F"))
                    tv_surplus.setTextColor(Color.parseColor("#9F9F9F"))
                    // This branch is taken when the user was not found in the list, and it shows
                    // the join prompt in place of the intimacy, surplus and level views.
                    if (!isJoin) {
                        tv_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatting_no_join_guard_rank, 0, 0, 0)
                        join_guard_tv.visibility = View.VISIBLE
                        tv_relation.visibility = View.GONE
                        tv_surplus.visibility = View.GONE
                        iv_level.visibility = View.GONE
                    } else {
                        join_guard_tv.visibility = View.GONE
                        tv_relation.visibility = View.VISIBLE
                        tv_surplus.visibility = View.VISIBLE
                        iv_level.visibility = View.VISIBLE
                    }

                    ImageLoader.load(context!!, UserManager.ShareDefaults.getUserInfo()!!.face, tv_icon, R.drawable.common_avter_placeholder)
                    tv_name.text = UserManager.ShareDefaults.getUserInfo()!!.nickname
                } else {
                    // For the host, the own-rank card is hidden and submit_tv is shown.
                    submit_tv.visibility=View.VISIBLE
                    guard_info_layout.visibility=View.GONE
                }
            }

            // Errors are ignored here, so the layout stays in its initial state.
            override fun onError(msg: String, e: Throwable, code: Int) {

            }

            override fun isAlive() = isFragmentAlive()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The user info from the clicked row is forwarded as a ShowUserCardBean event.
     */
    private object UserCardClickListener : RankAdapter.OnUserClickListener {
        override fun onUserClick(info: UserInfo) {
            EventBus.getDefault().post(ShowUserCardBean(info))
        }
    }
}
