/*
 * Shows hot chat rooms in a two-column pull-to-refresh grid, with a header that holds a scrolling
 * banner of server-wide messages. initView builds the list and header and attaches a LoadHelper.
 * It also subscribes to EventBus and UnreadMessageManager, and onDestroyView removes both.
 * Pull-to-refresh, load-more and RoomRefreshBean events all end in loadHotChats, which requests
 * the shared `page` and fills the adapter. Incoming IM text goes through onMessage, which updates
 * the banner list shared with fillBannerMessages or logs the user out on a ban. Because headView
 * is lateinit, initView must run before onStart, onStop or onMessage touch the banner.
 */
package com.elnoren.voice.ui.main.fragment.home

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.Gson
import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.chatting.ui.activity.MakingFriendsActivity
import com.elnoren.chatting.view.TextBannerView
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.message.MessageListener
import com.elnoren.common.core.message.UnreadMessageManager
import com.elnoren.common.net.Callback
import com.elnoren.common.util.AppStatus
import com.elnoren.common.util.LoadHelper
import com.elnoren.common.util.PrefUtils
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import com.elnoren.voice.R
import com.elnoren.voice.util.RoomUtils
import com.elnoren.voice.bean.RoomRefreshBean
import com.elnoren.voice.net.AppNetService
import com.elnoren.voice.ui.main.adapter.HotRoomAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * XRecyclerView calls back into onRefresh and onLoadMore through LoadingListener, and
 * UnreadMessageManager hands raw message text to onMessage through MessageListener.
 */
class HotFragment : BaseFragment(), MessageListener, XRecyclerView.LoadingListener {
    /**
     * Inflated anew on every initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headView: View

    companion object {
        @JvmStatic
        fun newInstance(): HotFragment {
            return HotFragment()
        }
    }

    private lateinit var loadHelper: LoadHelper
    private lateinit var adapter: HotRoomAdapter
    /**
     * Newest message first. It is filled by fillBannerMessages and grown by onMessage, which trims
     * it back to 10 after each insert, and the same list object is handed to the banner's setData.
     */
    private val bannerMessages: ArrayList<MsgBean> = ArrayList<MsgBean>()


    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        // Inflating with a null parent drops the root's XML layout params, so they are set
        // explicitly on the next line.
        headView = LayoutInflater.from(this.context!!).inflate(R.layout.chatting_hot_room_list_head, null)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headView.findViewById<LinearLayout>(R.id.making_friends_msg_layout)!!.setOnClickListener(View.OnClickListener {
            startActivity(MakingFriendsActivity.newIntent(this.context!!))
        })
        adapter = HotRoomAdapter(activity!!)
        // Each line looks up the same list again; the grid has two columns per row.
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.layoutManager = GridLayoutManager(mContext, 2)
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.adapter = adapter
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.addHeaderView(headView)
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingListener(this)
        // Load-more starts off and onRefresh turns it off again, so pull-to-refresh is the main
        // way data arrives.
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.setLoadingMoreEnabled(false)
        this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!.setPullRefreshEnabled(true)
        loadHelper = LoadHelper()
        // The callbacks in loadHotChats set this helper's status, so it must be attached before
        // the first request.
        loadHelper.attach(this.view!!.findViewById<XRecyclerView>(R.id.hot_rv)!!)
        // The initial load is skipped while no user is signed in.
        if (AppStatus.isAvailable()) {
            onRefresh()
        }
        // Needs headView, so it runs after inflation.
        fillBannerMessages()
        // Paired with removeListener in onDestroyView, so each new view registers once.
        UnreadMessageManager.addListener(this)
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: RoomRefreshBean) {
        if (AppStatus.isAvailable()) {
            // Only events with type -1 trigger a reload, and only while a user is signed in.
            if (bean.type == -1)
                onRefresh()
        }
    }

    /**
     * The saved message list is reversed in place, then walked, and up to the first 10
     * FULL_SERVICE_MSG entries whose type reads as "0" are kept. Below 3 kept entries, seven fixed
     * helper tips are appended. For example, 2 saved matches give 2 + 7 = 9 banner items, while 5
     * matches give just those 5. The result replaces the banner's data.
     */
    private fun fillBannerMessages() {
        // A new view fills the list again from the saved messages.
        bannerMessages.clear()
        //默认广播消息
        val datas = UserManager.ShareDefaults.getMsgList()
        datas.reverse()
        for (bean in datas) {
            // The loop still visits every saved message but adds nothing once 10 are kept.
            if (bannerMessages.size < 10) {
                if (bean.opt == MsgType.FULL_SERVICE_MSG && bean.type.toString() == "0") {
                    bannerMessages.add(bean)
                }
            }
        }

        if (bannerMessages.size < 3) {
            // Each tip carries the big group ID from getImDevelopBean(), and the !! throws if that
            // bean is missing.
            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "头条交友，做最靓的仔~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )

            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "不在房间里不能发交友广播的哦~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )

            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "等级越高，广播发送间隔越短~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )

            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "等级为0是不能发送交友广播~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )

            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "收到全服礼物，也会出现在这里~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )
            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "有新的头条时，前一条会被顶掉~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )
            bannerMessages.add(
                    MsgBean(
                            MsgType.FULL_SERVICE_MSG,
                            "头条消息默认显示30分钟~",
                            UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID,
                            "0",
                            "",
                            0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            toUserInfo = UserInfo(nickname = "交友小助手"),
                            fromUserInfo = UserInfo()
                    )
            )

        }
        // Replaces whatever the banner showed before.
        headView.findViewById<TextBannerView>(R.id.common_msg_tb)!!.setData(bannerMessages, null, 5)
    }


    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_hot
    }

    /**
     * Returns true only when the text parses as a MsgBean, its chatId matches the big group ID and
     * opt is non-null. Empty text, a Gson exception, a null result, another chat or a null opt all
     * return false. For a type "0" FULL_SERVICE_MSG with 10 items already in the banner, the new
     * one goes in at index 0, the size becomes 11 and the last item is dropped, leaving 10.
     */
    override fun onMessage(text: String): Boolean {
        if (!TextUtils.isEmpty(text)) {
            val bean = try {
                Gson().fromJson<MsgBean>(text, MsgBean::class.java)
            } catch (e: Exception) {
                return false
            }

            bean?.let {
                // The !! throws if no IM config bean is stored.
                if (bean.chatId == UserManager.ShareDefaults.getImDevelopBean()!!.imBigGroupID) {
                    if (bean.opt == null) {
                        return false
                    }
                    when (bean.opt) {
                        MsgType.FULL_SERVICE_MSG -> {
                            // Saved whatever its type, so the next fillBannerMessages can pick it
                            // up. Types other than "0" skip the banner and are stored as JSON
                            // under "config_top_msg" instead.
                            UserManager.ShareDefaults.saveMsg(bean)
                            //全服消息
                            if (bean.type.toString() == "0") {
                                // Index 0 keeps the newest message first, matching
                                // fillBannerMessages.
                                bannerMessages.add(0, bean)
                                if (bannerMessages.size > 10) {
                                    bannerMessages.removeAt(bannerMessages.size - 1)
                                }
                                // The banner may have been hidden, so it is shown again before new
                                // data goes in.
                                if (headView.findViewById<TextBannerView>(
                                                R.id.common_msg_tb
                                        )!!.visibility != View.VISIBLE
                                ) {
                                    headView.findViewById<TextBannerView>(R.id.common_msg_tb)!!
                                            .visibility = View.VISIBLE
                                }
                                headView.findViewById<TextBannerView>(R.id.common_msg_tb)!!.setData(
                                        bannerMessages,
                                        null,
                                        5
                                )
                            } else
                                PrefUtils.instance.put(
                                        "config_top_msg",
                                        Gson().toJson(bean).toString()
                                )
                        }

                        MsgType.BAN_ACCOUNT -> {
                            // A ban only logs out when it names the signed-in user; bans for other
                            // users are ignored.
                            if (bean.toUserInfo.user_id == UserManager.ShareDefaults.getUserId()) {
                                AppStatus.logout()
                            }
                        }

                        else -> {
                        }
                    }
                    // Any opt from the big group counts as handled, including ones the when block
                    // ignores.
                    return true
                } else return false
            }
            return false
        }
        return false
    }

    /**
     * requestType decides whether results replace the list (refresh) or are appended (load-more).
     * Either way the request uses the current `page`, so a refresh must reset it first.
     */
    private fun loadHotChats(requestType: Int) {
        AppNetService
                .getInstance(mContext!!)
                .getHotChats(page, object : Callback<ArrayList<ChatListBean>> {
                    override fun onSuccess(i: Int, bean: ArrayList<ChatListBean>, i1: Int) {
                        // The list is shown, and i becomes the next page.
                        loadHelper.setStatus(LoadHelper.STATUS_CONTENT)
                        // Only a refresh caches the list, so onError can later show the last
                        // refreshed rooms.
                        if (requestType == refreshType) {
                            RoomUtils.saveChatListBeans(bean)
                            adapter.setData(bean)
                            // The view may be gone by the time the response arrives, hence the
                            // safe calls.
                            view?.findViewById<XRecyclerView>(R.id.hot_rv)?.refreshComplete()
                        } else if (requestType == loadMoreType) {
                            adapter.addData(bean)
                            view?.findViewById<XRecyclerView>(R.id.hot_rv)?.loadMoreComplete()
                        }
                        page = i
                    }

                    // Disables load-more once there is nothing further to fetch.
                    override fun noMore() {
                        view?.findViewById<XRecyclerView>(R.id.hot_rv)?.setLoadingMoreEnabled(false)
                    }

                    // Falls back to the cached list from the last successful refresh and shows a
                    // toast only when the message is non-empty and the context still exists.
                    override fun onError(msg: String, throwable: Throwable, i: Int) {
                        loadHelper.setStatus(LoadHelper.STATUS_CONTENT)
                        view?.findViewById<XRecyclerView>(R.id.hot_rv)?.refreshComplete()
                        val adapter = this@HotFragment.adapter
                        adapter.setData(RoomUtils.getChatListBeanList())
                        if (!TextUtils.isEmpty(msg) && mContext != null)
                            ToastUtils.show(mContext!!, msg)
                    }

                    override fun isAlive(): Boolean {
                        return this@HotFragment.isActive
                    }
                })
    }

    /**
     * Example: page is set to 1 and the request goes out, and if the server then reports page 2,
     * the next onLoadMore asks for page 2.
     */
    override fun onRefresh() {
        page = 1
        view?.findViewById<XRecyclerView>(R.id.hot_rv)?.setLoadingMoreEnabled(false)
        loadHotChats(refreshType)
    }

    /**
     * Uses whatever page the last successful response left.
     */
    override fun onLoadMore() {
        loadHotChats(loadMoreType)
    }

    override fun onStart() {
        super.onStart()
        // The banner scrolls only while the fragment is started; this needs headView from
        // initView.
        headView.findViewById<TextBannerView>(R.id.common_msg_tb)!!.start()
    }

    override fun onStop() {
        super.onStop()
        // Stops the banner's scrolling, matching the start in onStart.
        headView.findViewById<TextBannerView>(R.id.common_msg_tb)!!.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UnreadMessageManager.removeListener(this)
        // initView registers with EventBus on every new view, and EventBus rejects a second
        // register of the same subscriber, so this unregister keeps the calls balanced.
        EventBus.getDefault().unregister(this)
    }


}
