/*
 * Shows a home page whose tab strip and pager hold five room-list fragments, and takes users
 * through a recharge with WeChat Pay or Alipay when one of those lists asks for it. initViewData
 * reads the type argument and builds mTabList; the pager adapter and the custom tab views are then
 * both built from that list. A list reports a recharge through onRechargeType, which stores the
 * room id and starts one payment path. Alipay results come back through payHandler and WeChat
 * results through weChatPayReceiver, and on success both enter the stored room.
 */
package com.quararen.audioliving.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alipay.sdk.app.PayTask
import com.google.android.material.tabs.TabLayout
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.audioliving.bean.TabInfo
import com.quararen.base.BaseFragment
import com.quararen.base.been.PayResult
import com.quararen.base.config.MinorModeManager
import com.quararen.base.manager.RoomNavigator
import com.quararen.income.BalanceVm
import com.quararen.roomlist.PartyRoomListFragment
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talbevia.live.wxapi.WXPayEntryActivity
import com.wandou.live.R
import kotlinx.android.synthetic.main.fragment_home_child.*

class HomeChildFragment : BaseFragment(), PartyRoomListFragment.OnRechargeTypeListener {
    // Set by onRechargeType before either payment starts and read again when a success result
    // comes back. For example, onRechargeType(0, "123") enters room "123" after a WeChat success;
    // the ids "0" and "" skip entering a room.
    private lateinit var mRoomId: String
    private lateinit var msgApi: IWXAPI
    // Registered in initViewData and unregistered in onDestroyView, so each view creation and
    // destruction must come as a pair.
    private val weChatPayReceiver = WeChatPayBroadcastReceiver()

    @SuppressLint("HandlerLeak") //支付宝支付
    private val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Only messages with what == 1 are handled. startAliPay sends exactly that, with
                // the result map that payV2 returned.
                val payResult = PayResult(msg.obj as Map<String, String>)

                val resultStatus = payResult.resultStatus

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(requireActivity(),
                        "支付成功",
                        Toast.LENGTH_SHORT).show()
                    if (!TextUtils.equals(mRoomId, "0") && !TextUtils.equals(mRoomId, "")) {
                        context?.let { RoomNavigator.enterRoom(it, mRoomId) }
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(requireActivity(), "支付取消", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(requireActivity(),
                        "支付结果确认中",
                        Toast.LENGTH_SHORT).show()
                } else {
                    // 其他值就可以判断为支付失败
                    Toast.makeText(requireActivity(),
                        "支付失败",
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    // Nothing is observed here; payment results come through payHandler and the broadcast receiver
    // instead.
    override fun observeLiveData() {
    }

    override fun initViewData() {
        // The key lives in the companion. A missing value falls back to 0, which equals homeType
        // and so selects the five-list layout.
        currentType = requireArguments().getInt(typeKey, 0)
        // Listens for the broadcast action that carries the WeChat payment outcome for this
        // fragment.
        requireContext().registerReceiver(weChatPayReceiver, IntentFilter(WXPayEntryActivity.ACTION_PAY_RESULT))


        //将ViewPager与TabLayout进行关联
        tab_layout.setupWithViewPager(view_pager)

        // Only the home type builds pages. The other branch leaves mTabList empty, so the adapter
        // reports zero pages and setupTabViews adds no tabs.
        if (currentType == HomeChildFragment.homeType) {
            tab_layout.tabMode = TabLayout.MODE_FIXED
            view_pager.setOffscreenPageLimit(5)
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
            // Each list gets a category string and this fragment as its recharge listener, so any
            // of the five can start a payment here.
            hotPartyRoomListFragment = PartyRoomListFragment.newInstance("-1").apply {
                setOnRechargeTypeListener(this@HomeChildFragment)
            }
            goddessPartyRoomListFragment = PartyRoomListFragment.newInstance("7").apply {
                setOnRechargeTypeListener(this@HomeChildFragment)
            }
            maleGodPartyRoomListFragment = PartyRoomListFragment.newInstance("8").apply {
                setOnRechargeTypeListener(this@HomeChildFragment)
            }
            emotionPartyRoomListFragment = PartyRoomListFragment.newInstance("9").apply {
                setOnRechargeTypeListener(this@HomeChildFragment)
            }
            collectionPartyRoomListFragment = PartyRoomListFragment.newInstance("-2").apply {
                setOnRechargeTypeListener(this@HomeChildFragment)
            }
            // Lists restored with this page (the pager does not ask for them again) report here too.
            childFragmentManager.fragments.filterIsInstance<PartyRoomListFragment>().forEach { it.setOnRechargeTypeListener(this) }
            // The order of these calls sets both the pager page order and the tab order; a recreated
            // view builds the list again from empty.
            mTabList.clear()
            addTab(hotPartyRoomListFragment, "热门", R.drawable.selector_home_tab_hot, 0)
            addTab(goddessPartyRoomListFragment, "女神", R.drawable.selector_home_tab_girl, 0)
            addTab(maleGodPartyRoomListFragment, "男神", R.drawable.selector_home_tab_boy, 0)
            addTab(emotionPartyRoomListFragment, "情感", R.drawable.selector_home_tab_emotion, 0)
            addTab(collectionPartyRoomListFragment, "收藏", R.drawable.selector_home_tab_collect, 0)
        } else {
            view_pager.setOffscreenPageLimit(5)

            tab_layout.tabMode = TabLayout.MODE_FIXED


            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })

        }
        // Setting the adapter after setupWithViewPager makes the tab layout fill itself with one
        // tab per page. setupTabViews must run after this, or getTabAt would return null and the
        // non-null assertion would throw.
        view_pager.adapter = MyFragmentPagerAdapter(childFragmentManager)
        setupTabViews()
    }

    lateinit var hotPartyRoomListFragment: PartyRoomListFragment
    lateinit var goddessPartyRoomListFragment: PartyRoomListFragment
    lateinit var maleGodPartyRoomListFragment: PartyRoomListFragment
    lateinit var emotionPartyRoomListFragment: PartyRoomListFragment
    lateinit var collectionPartyRoomListFragment: PartyRoomListFragment


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child
    }

    // Single source for the pager pages and the tab views, read by index in both places, so their
    // positions always match.
    val mTabList: MutableList<TabInfo> = mutableListOf()
    @vm
    lateinit var balanceVm: BalanceVm


    // Pages are served straight from mTabList. Page titles are empty because the labels come from
    // the custom tab views.
    inner class MyFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mTabList[position].fragment
        }

        override fun getCount(): Int {
            return mTabList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return ""
        }

    }


    // The type argument is stored on TabInfo; every call in this fragment passes 0.
    private fun addTab(fragment: Fragment, tabName: String, drawble: Int, type: Int) {
        mTabList.add(TabInfo().apply {
            this.fragment = fragment
            this.tabName = tabName
            this.drawable = drawble
            this.type = type
        })


    }

    // Replaces each tab's default look with an inflated view that shows the icon and label from
    // mTabList at the same index.
    private fun setupTabViews() {
        for (index in 0 until mTabList.size) {

            val tab = tab_layout.getTabAt(index)!!
            // Takes an earlier custom view out of its parent, if it has one, before a freshly
            // inflated view takes its place.
            if (tab.customView != null) {
                val parent = tab.customView!!.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(tab.customView)
                }
            }


            val tabView =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_home_child_tab, null)
            val tvName = tabView.findViewById<TextView>(R.id.tv_tab_name)
            val ivIcon = tabView.findViewById<ImageView>(R.id.iv_tab_icon)
            ivIcon!!.background = requireContext().resources.getDrawable(mTabList[index].drawable)
            tvName!!.text = mTabList[index].tabName

            tab.customView = tabView

            // The tab layout's first child is cast to LinearLayout to draw padded vertical
            // dividers between tabs. The same settings are applied again on every pass of the
            // loop.
            val linearLayout = tab_layout.getChildAt(0) as LinearLayout
            linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            linearLayout.dividerDrawable =
                ContextCompat.getDrawable(requireContext(),
                    R.drawable.layout_divider_vertical)
            linearLayout.dividerPadding = DensityUtil.dp2px(15f)
        }


    }

    // A type of 0 chooses WeChat Pay; any other value chooses Alipay.
    override fun onRechargeType(type: Int, roomId: String) {
        this.mRoomId = roomId
        if (type == 0) {
            startWeChatPay()
        } else {
            startAliPay()
        }
    }

    /**
     * 支付宝支付
     */
    private fun startAliPay() {
        // When minor mode equals 1, both payment paths stop here with a toast and request no
        // order.
        if (MinorModeManager.getMinorMode()==1){
            Toast.makeText(requireActivity(), "您当前处于青少年模式，无法进行该操作", Toast.LENGTH_SHORT).show()
            return
        }
        // Order creation is requested only when the Alipay app check in isAlipayInstalled passes;
        // otherwise the else branch shows a toast.
        if (context?.let { isAlipayInstalled(it) }!!) {
            // The amount and product strings are passed through to the order request unchanged.
            // The callback receives the order and hands its order_info to the SDK.
            balanceVm.getAliPayOrder("", "60", "6", "60钻", LifeCircleCallBack(lifecycle) {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to payHandler rather than used on the worker thread.
                val payRunnable = Runnable {
                    val alipay = PayTask(activity)
                    val result = alipay.payV2(it.order_info, true)
                    val msg = Message()
                    msg.what = 1
                    msg.obj = result
                    payHandler.sendMessage(msg)
                }
                val payThread = Thread(payRunnable)
                payThread.start()

            })

        } else {
            Toast.makeText(requireActivity(), "您没有安装支付宝客户端", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 微信支付
     */
    private fun startWeChatPay() {
        if (MinorModeManager.getMinorMode()==1){
            Toast.makeText(requireActivity(), "您当前处于青少年模式，无法进行该操作", Toast.LENGTH_SHORT).show()
            return
        }

        // A WeChat API client is created and registered on each payment before the order request,
        // and msgApi then sends the pay request in the callback.
        msgApi = WXAPIFactory.createWXAPI(context, null)
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        val wechatPayStr = "YOUR_WECHAT_APP_ID"
        balanceVm.getWechatPayOrder(wechatPayStr, "60", "6", "60钻", LifeCircleCallBack(lifecycle) {
            val payReq = PayReq()
            payReq.appId = "YOUR_WECHAT_APP_ID"
            val order_info = it.order_info
            // Copies the server order fields into the WeChat PayReq. The non-null assertion means
            // an order without order_info throws here. packageValue is the fixed value that the
            // WeChat pay request uses.
            payReq.partnerId = order_info!!.partnerid.toString()
            payReq.prepayId = order_info.prepayid
            payReq.packageValue = "Sign=WXPay"
            payReq.nonceStr = order_info.noncestr
            payReq.timeStamp = order_info.timestamp.toString()
            payReq.sign = order_info.sign
            // Only hands the request to WeChat. The outcome is handled later by weChatPayReceiver
            // when a broadcast with the pay-result action arrives.
            msgApi.sendReq(payReq)
        })


    }

    /**
     * 判断是否安装了支付宝客户端
     *
     * @param context
     * @return true 为已经安装
     */
    fun isAlipayInstalled(context: Context): Boolean {
        // Builds a view intent for the alipays scheme and checks whether any installed activity
        // resolves it; a non-null component counts as installed.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initViewData. Since that runs for each new view,
        // unregistering here keeps the receiver from being registered twice.
        requireContext().unregisterReceiver(weChatPayReceiver)
    }


    inner class WeChatPayBroadcastReceiver :
        BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing "result" extra defaults to -1 and so takes the failure branch. 0 is
            // handled as success, -2 as cancel, and any other value is ignored.
            val error = intent.getIntExtra("result", -1)
            when (error) {
                0 -> {
                    //支付成功
                    Toast.makeText(requireActivity(),
                        "支付成功",
                        Toast.LENGTH_SHORT).show()
                    // Uses the receiver's context to enter the room stored by the last
                    // onRechargeType call, with the same "0" and "" exclusions as the Alipay path.
                    if (!TextUtils.equals(mRoomId, "0") && !TextUtils.equals(mRoomId, "")) {
                        RoomNavigator.enterRoom(context, mRoomId)
                    }
                }

                -1 -> Toast.makeText(requireActivity(),
                    "支付失败",
                    Toast.LENGTH_SHORT).show()
                -2 -> Toast.makeText(requireActivity(),
                    "支付取消",
                    Toast.LENGTH_SHORT).show()
                else -> {
                }
            }
        }

    }

    companion object {
        /**
         * Held in the companion, so every instance shares one value, written by whichever instance
         * ran initViewData last.
         */
        private var currentType: Int = 0

        private var typeKey: String = "HOME_CHILD_TYPE"

        const val homeType = 0

        /**
         * Stores the type under typeKey. For example, newInstance(0) builds the five room-list
         * tabs, and newInstance(1) builds a pager with no pages.
         */
        fun newInstance(type: Int): HomeChildFragment {
            return HomeChildFragment().apply {
                arguments = Bundle().apply {
                    putInt(typeKey, type)
                }
            }
        }
    }


}
