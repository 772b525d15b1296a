/*
 * Checks HomeFragment, the party page inside MainActivity, and the room lists it hosts, against
 * ServerRule's server. home() opens /app/main as a caller would, records the controller for
 * teardown and waits until content_vp has its adapter. partyList() goes from the
 * HomeChildFragment's tab list down to the PartyRoomListFragment for one roomType and waits until
 * it has rows. card() lays that list out at a fixed 1080 by 1920 so row views exist to read and
 * click. The room_cut switch decides which tab comes first, and several tests follow a card tap or
 * onRechargeCoin through to a payment request or a joined room.
 */
package com.quararen.audioliving.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.WebTransportModel
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.audioliving.MainActivity
import com.quararen.base.manager.UserStore
import com.quararen.roomlist.PartyRoomListFragment
import com.quararen.roomlist.PayTypeDialog
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.audioliving_fragment_home.*
import kotlinx.android.synthetic.main.fragment_home_child.view_pager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * Supplies the server, its request log, put for changing an answer, and the idleUntil waits.
     */
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every MainActivity built by home(), kept so leave() can destroy each one.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun keptApiBase() {
        // commit stores the server's URL before any screen is built, so requests land in the
        // rule's log under /api/.
        app.getSharedPreferences("env_config", 0).edit().putString("host_url", rule.server.url() + "/api/").commit()
    }

    @After
    fun leave() {
        started.forEach { it.pause().stop().destroy() }
        // Closes any room a tap or payment joined, because the room manager is shared by every
        // test.
        AudioRoomManager.closeRoom()
    }

    /** The 派对 page of the main screen opened by its route, once its sub-tabs are there. */
    private fun home(): HomeFragment {
        // navigation only records the start, and the recorded intent is read back to build the
        // activity.
        ARouter.getInstance().build("/app/main").navigation(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        started.add(controller)
        // single() fails the test if the main screen holds no HomeFragment or more than one.
        val home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // content_vp gets its adapter only after setup returns, so the wait gives every caller a
        // filled pager.
        rule.idleUntil { home.content_vp.adapter != null }
        return home
    }

    private fun partyList(home: HomeFragment, roomType: String): PartyRoomListFragment {
        val child = home.childFragmentManager.fragments.filterIsInstance<HomeChildFragment>().single()
        // Each tab of HomeChildFragment holds a PartyRoomListFragment, and its roomType argument
        // picks the list; the tests below call the "-1" list hot and read the "9" list's first
        // room.
        val list = child.mTabList.map { it.fragment as PartyRoomListFragment }
            .single { it.arguments!!.getString("roomType") == roomType }
        // The list fills from the server later, so callers get rows to count and lay out.
        rule.idleUntil { list.adapter.itemCount > 0 }
        return list
    }

    private fun card(list: PartyRoomListFragment, position: Int): View {
        val recycler = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        // A RecyclerView that was never laid out creates no rows, so it is measured and laid out
        // at exactly 1080 by 1920 first. A position that does not fit in that area has no holder,
        // and the !! then throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun roomCutPutsThePartyTabFirstAndTheBannerOpensItsPage() {
        val home = home()
        // With the room_cut answer left as it is, page 0 is HomeChildFragment and the first tab
        // reads 派对.
        assertTrue(home.content_vp.adapter!!.instantiateItem(home.content_vp, 0) is HomeChildFragment)
        assertEquals("派对", home.tab_layout.findViewById<TextView>(R.id.home_tab_1)!!.text)
        rule.idleUntil { home.banner.drawable != null || rule.server.requests().any { it.contains("/api/config/banner") } }
        assertEquals(View.VISIBLE, home.banner.visibility)
        // Moving to page 1 hides the banner, and back on page 0 a click opens WebActivity with the
        // title 新人活动.
        rule.idleUntil { home.bannerVisible }
        home.content_vp.currentItem = 1
        assertEquals(View.GONE, home.banner.visibility)
        home.content_vp.currentItem = 0
        home.banner.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals("web.WebActivity", web.component!!.className)
        assertEquals("新人活动", (web.getSerializableExtra("web_url_model") as WebTransportModel).title)
    }

    @Test
    fun withoutRoomCutTheCircleComesFirstAndTheBannerHides() {
        // Replaces the answer for this exact path and query before the screen asks, so room_cut
        // reads false.
        rule.server.put("/api/config/switchs?key=room_cut", """{"code": 200, "data": {"isSwitchs": false}}""")
        val home = home()
        assertTrue(home.content_vp.adapter!!.instantiateItem(home.content_vp, 0) is PersonRoomFragment)
        assertEquals("圈子", home.tab_layout.findViewById<TextView>(R.id.home_tab_1)!!.text)
        assertEquals(View.GONE, home.banner.visibility)
    }

    @Test
    fun createButtonOpensTheRankRoute() {
        val home = home()
        home.create_chat_btn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The router logs "no route for" to LogUtil, so this line shows the click asked for
        // /rank/rank.
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg == "no route for /rank/rank" })
    }

    @Test
    fun partyTabsListRoomsFromTheServerAndATapJoinsTheRoom() {
        val home = home()
        val child = home.childFragmentManager.fragments.filterIsInstance<HomeChildFragment>().single()
        // Five tabs in this order, built from the child fragment's mTabList.
        assertEquals(listOf("热门", "女神", "男神", "情感", "收藏"), child.mTabList.map { it.tabName })
        val hot = partyList(home, "-1")
        assertEquals(3, hot.adapter.itemCount)
        val first = card(hot, 0)
        assertEquals("深夜电台", first.findViewById<TextView>(R.id.chat_name)!!.text)
        assertEquals("36人在线", first.findViewById<TextView>(R.id.online_num)!!.text)
        // Row 0 shows no lock and row 2 does, so the lock follows each room's data.
        assertEquals(View.GONE, first.findViewById<View>(R.id.room_locked)!!.visibility)
        assertEquals(View.VISIBLE, card(hot, 2).findViewById<View>(R.id.room_locked)!!.visibility)
        // A second list fetches its own rooms, with its type sent as the type parameter.
        assertEquals("情感树洞", (partyList(home, "9").adapter.data[0]).chat_room_name)
        assertTrue(rule.server.requests().any { it.contains("/api/room/type?type=9") })

        // Tapping the first card joins room 1001, the room the test expects from that card.
        first.performClick()
        rule.idleUntil { AudioRoomManager.roomSession != null }
        assertEquals("1001", AudioRoomManager.roomSession!!.roomId)
    }

    @Test
    fun aRecreatedViewKeepsFiveTabs() {
        val home = home()
        val child = home.childFragmentManager.fragments.filterIsInstance<HomeChildFragment>().single()
        // Detaching and attaching destroys the child's view and builds a new one, and the new
        // pager must still count exactly five pages.
        home.childFragmentManager.beginTransaction().detach(child).commitNow()
        home.childFragmentManager.beginTransaction().attach(child).commitNow()
        assertEquals(5, child.view_pager.adapter!!.count)
    }

    @Test
    fun aRestoredRoomListStillAsksForThePayment() {
        home()
        // recreate rebuilds the activity from saved state, so the fragments found here are the
        // restored instances.
        val home = started.last().recreate().get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val child = home.childFragmentManager.fragments.filterIsInstance<HomeChildFragment>().single()
        // A restored list must still be able to start a payment, shown by the POST to
        // /api/pay/wechat.
        child.childFragmentManager.fragments.filterIsInstance<PartyRoomListFragment>()[0].onRechargeCoin("1002")
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/pay/wechat") } }
    }

    @Test
    fun pullToRefreshLoadsTheFirstPageAgain() {
        val hot = partyList(home(), "-1")
        // Loading the list has already asked for page 1, so only requests beyond this count prove
        // the refresh.
        val before = rule.server.requests().count { it.contains("/api/room/list?page=1") }
        val refresh = hot.view!!.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout)!!
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and it
        // is called directly instead of a drag being simulated.
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        rule.idleUntil { rule.server.requests().count { it.contains("/api/room/list?page=1") } > before }
    }

    @Test
    fun welfareRoomAsksToRechargeAndThePayTypeChoosesThePayment() {
        val home = home()
        val hot = partyList(home, "-1")
        // Waits until the user's info is loaded before row 1 is tapped.
        rule.idleUntil { UserStore.getUserInfo() != null }
        // Tapping row 1 asks for confirmation first; confirming opens PayTypeDialog in the list's
        // parent fragment manager.
        card(hot, 1).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val payType = hot.parentFragmentManager.fragments.filterIsInstance<PayTypeDialog>().single()
        val choices = (payType.dialog as AlertDialog).listView
        // getChildAt(1) is null while the list view has no children, and the list itself is then
        // passed as the view; position 1 and id 1 still pick the second choice.
        choices.performItemClick(choices.getChildAt(1) ?: choices, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The second choice ends in a toast that the payment client is missing.
        assertEquals("您没有安装支付宝客户端", ShadowToast.getTextOfLatestToast())

        // With minor_mode set to 1, onRechargeCoin stops at a toast, and after it is reset to 0
        // the same call posts to /api/pay/wechat.
        app.getSharedPreferences("minor_mode", 0).edit().putInt("minor_mode", 1).commit()
        hot.onRechargeCoin("1002")
        assertEquals("您当前处于青少年模式，无法进行该操作", ShadowToast.getTextOfLatestToast())
        app.getSharedPreferences("minor_mode", 0).edit().putInt("minor_mode", 0).commit()
        hot.onRechargeCoin("1002")
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/pay/wechat") } }
    }

    @Test
    fun weChatsPaidResultThroughTheEntryActivityEntersTheRoom() {
        val hot = partyList(home(), "-1")
        hot.onRechargeCoin("1002")
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/pay/wechat") } }
        // Clears recorded starts so the next read returns the intent that MMessageActV2 sends.
        shadowOf(app).clearNextStartedActivities()
        MMessageActV2.send(app, MMessageActV2.Args().apply { // as WeChat answers: this test's own call says it was paid
            targetPkgName = app.packageName
            targetClassName = "$targetPkgName.wxapi.WXPayEntryActivity"
            bundle = Bundle().apply { PayResp().toBundle(this); putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // WXPayEntryActivity is built from that intent so it handles the response.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // After the paid result, the room passed to onRechargeCoin, 1002, is joined.
        rule.idleUntil { AudioRoomManager.roomSession?.roomId == "1002" }
    }
}
