/*
 * Runs MainActivity under Robolectric against the server held by ServerRule. It opens the screen
 * through the /app/main route with optional extras, as a caller would, and checks tabs, room
 * joining, dialogs, back-press handling, the floating room view, IM messages and logout. Each
 * screen comes from open(), which records its controller in started. leave() then tears each one
 * down and closes any room, because AudioRoomManager is a singleton whose session would otherwise
 * carry into the next test. keptApiBase runs before every test and stores the server's URL as
 * host_url, so the screen's API calls land in rule.server.requests(), where requested() and the
 * assertions look for them. Results that arrive later, such as a room session, a dialog or a
 * request, are awaited with rule.idleUntil.
 */
package com.quararen.audioliving

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.asbroom.RoomStatus
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.imuxuan.floatingview.FloatingView
import com.quararen.audioliving.dialog.UnlockDiamondsDialog
import com.quararen.audioliving.fragment.HomepageFragment
import com.quararen.base.manager.UnreadMsgManager
import com.quararen.base.manager.UserStore
import com.quararen.base.manager.login.LoginManager
import com.quararen.living.dialog.FirstChargeDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.SchemeHandlerActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import kotlinx.android.synthetic.main.audioliving_activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Supplies the server whose URL keptApiBase stores and whose request log, canned answers and
     * idleUntil waits the tests use.
     */
    @get:Rule
    val rule = ServerRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller open() built in this test, kept so leave() can destroy each one, including
     * the earlier screens of tests that open more than one.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun keptApiBase() {
        // commit writes synchronously, so the value is stored before the first screen is built;
        // the URL ends in /api/, which is why every path matched below begins with /api/.
        app.getSharedPreferences("env_config", 0).edit().putString("host_url", rule.server.url() + "/api/").commit()
    }

    @After
    fun leave() {
        // Each screen goes through pause, stop and destroy in the order a real teardown would.
        started.forEach { it.pause().stop().destroy() }
        // Resets the shared room manager so a session joined here is not still set when the next
        // test waits for roomSession or checks it for null.
        AudioRoomManager.closeRoom()
    }

    /** Opens /app/main through the router, as a caller would, and starts the screen it asked for. */
    private fun open(vararg extras: Pair<String, Any>): MainActivity {
        val postcard = ARouter.getInstance().build("/app/main")
        // Extras must be Int or String: an Int goes through withInt and anything else is cast to
        // String, so "pageType" to 1 becomes an int extra and "roomId" to "1002" a string extra.
        extras.forEach { (key, value) -> if (value is Int) postcard.withInt(key, value) else postcard.withString(key, value as String) }
        // With the application as context, navigation only records the start request in
        // Robolectric, and the next line reads it back.
        postcard.navigation(app)
        // nextStartedActivity removes the intent from the queue, so each open consumes exactly one
        // recorded start, and a later read gets whatever the screen itself started.
        val intent = shadowOf(app).nextStartedActivity
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        started.add(controller)
        return controller.get()
    }

    /**
     * A recorded request reads "METHOD path?query …", so the second space-separated token with its
     * query cut off is compared, and a path matches whatever parameters it was sent with.
     */
    private fun requested(path: String) = rule.server.requests().any { it.split(" ")[1].substringBefore('?') == path }

    /**
     * ShadowDialog lists every shown dialog of any type, so the gift dialog is recognised by
     * containing a gift_receive view; the result is null until it has been shown.
     */
    private fun giftDialog() = ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.gift_receive) != null }

    @Test
    fun routeOpensFiveTabsAndChecksTheVersion() {
        val main = open()
        rule.idleUntil { requested("/api/config/version") }
        // The pager and the bottom bar both hold five entries, and clicking bottom child 2 selects
        // page 2, so the bar's child index maps one to one onto the pager index.
        assertEquals(5, main.main_vp.adapter!!.count)
        assertEquals(5, main.main_bottom.childCount)
        main.main_bottom.getChildAt(2).performClick()
        assertEquals(2, main.main_vp.currentItem)
    }

    @Test
    fun aRecreatedScreenSwitchesTabsForTheHomepageItShows() {
        open()
        // recreate destroys the activity and builds a new one from saved state, so the
        // HomepageFragment found here is the restored one.
        val main = started.last().recreate().get()
        val shown = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        // The listener field is not reachable from the test, so reflection reads it; calling
        // switchTab(4) must move the new activity's pager, not the destroyed one's.
        val listener = HomepageFragment::class.java.getDeclaredField("onTabSwitchListener").apply { isAccessible = true }.get(shown)
        (listener as HomepageFragment.OnTabSwitchListener).switchTab(4)
        assertEquals(4, main.main_vp.currentItem)
    }

    @Test
    fun pageTypeOneJoinsTheRoomAndTwoOpensTheWebPage() {
        // pageType 1 with a roomId joins that room, and the session is set later, hence the wait.
        open("pageType" to 1, "roomId" to "1002")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        assertEquals("1002", AudioRoomManager.roomSession!!.roomId)

        open("pageType" to 2, "url" to "http://example.org/a", "title" to "活动")
        // open() already consumed the MainActivity start, so this intent is the one the screen
        // itself started for pageType 2.
        val web = shadowOf(app).nextStartedActivity
        assertEquals("web.WebActivity", web.component!!.className)
    }

    @Test
    fun newUserGiftIsShownAndReceivingJoinsTheReturnedRoom() {
        open()
        // The gift dialog appears only after the screen's requests are answered.
        rule.idleUntil { giftDialog() != null }
        val dialog = giftDialog()!!
        assertEquals("x1", dialog.findViewById<TextView>(R.id.gift_num)!!.text)
        // Receiving must post to /api/gift/newUser/receive, close the dialog and join room 1001,
        // the room the test expects from the receive answer.
        dialog.findViewById<View>(R.id.gift_receive)!!.performClick()
        rule.idleUntil { AudioRoomManager.roomSession != null }
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/gift/newUser/receive") })
        assertFalse(dialog.isShowing)
        assertEquals("1001", AudioRoomManager.roomSession!!.roomId)
    }

    @Test
    fun frozenDiamondsAndFirstRechargeShowOnceADay() {
        val first = open()
        rule.idleUntil { first.supportFragmentManager.fragments.any { it is UnlockDiamondsDialog } }
        assertEquals(View.VISIBLE, first.first_recharge_fl.visibility)
        first.first_recharge_iv.performClick()
        // Idling runs the pending fragment transaction, so FirstChargeDialog is in the fragment
        // manager before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(first.supportFragmentManager.fragments.any { it is FirstChargeDialog })
        first.close_iv.performClick()
        assertEquals(View.GONE, first.first_recharge_fl.visibility)

        // A second screen on the same day must show neither the unlock dialog nor the
        // first-recharge entry.
        val again = open()
        // Waiting for a second user-info request gives the new screen the data it decides on. The
        // idle after it runs any resulting dialog transaction, so the two negative checks cannot
        // pass only because nothing has run yet.
        rule.idleUntil { rule.server.requests().count { it.contains("/api/audio/user/info") } >= 2 }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(again.supportFragmentManager.fragments.any { it is UnlockDiamondsDialog })
        assertEquals(View.GONE, again.first_recharge_fl.visibility)
    }

    @Test
    fun backTwiceWithinThreeSecondsExitsAndInARoomAsksFirst() {
        val main = open()
        // The first back press only shows the toast, and a second one within three seconds
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)

        val inRoom = open("pageType" to 1, "roomId" to "1001")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        // With a room session, back asks for confirmation instead of counting presses.
        inRoom.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您当前还在聊天，是否退出", shadowOf(ask).message)
        // Confirming closes the session at once but keeps the activity; the exit request is posted
        // afterwards, so it is awaited last.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(AudioRoomManager.roomSession)
        assertFalse(inRoom.isFinishing)
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/room/exit") } }
    }

    @Test
    fun minimizedRoomFloatsWithItsHostAndATapRejoinsIt() {
        open("pageType" to 1, "roomId" to "1002")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        // For room 1002, the minimized float shows the host name and 8888 in the room-id field
        // rather than the id itself; the next test shows room 1001 falling back to its id.
        AudioRoomManager.minimize()
        val float = FloatingView.get().view
        assertEquals("阿星", float.findViewById<TextView>(R.id.chatting_name)!!.text)
        assertEquals("8888", float.findViewById<TextView>(R.id.chatting_room_id)!!.text.toString())
        // Tapping the float rejoins, and the status returns to in_room with the float removed.
        float.performClick()
        rule.idleUntil { AudioRoomManager.roomStatus == RoomStatus.status_in_room }
        assertNull(FloatingView.get().view)

        AudioRoomManager.minimize()
        // The close button on a new float ends the session and removes the float in one click,
        // with no waiting.
        FloatingView.get().view.findViewById<View>(R.id.close_btn)!!.performClick()
        assertNull(AudioRoomManager.roomSession)
        assertNull(FloatingView.get().view)
    }

    @Test
    fun floatShowsTheRoomIdWithoutAGoodNumber() {
        open("pageType" to 1, "roomId" to "1001")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        AudioRoomManager.minimize()
        assertEquals("1001", FloatingView.get().view.findViewById<TextView>(R.id.chatting_room_id)!!.text.toString())
    }

    @Test
    fun unreadBadgeAndLogoutLeavesTheRoom() {
        val main = open("pageType" to 1, "roomId" to "1001")
        // Setting three unread messages shows the badge on bottom child 3 with the text "3".
        UnreadMsgManager.setUnreadNum(3)
        val badge = main.main_bottom.getChildAt(3).findViewById<TextView>(R.id.bottom_unread)!!
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())

        rule.idleUntil { AudioRoomManager.roomSession != null }
        // Logout resets the room status to default at once, and the exit request follows.
        LoginManager.logout()
        assertEquals(RoomStatus.status_default, AudioRoomManager.roomStatus)
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/room/exit") } }
    }

    /** A message to [peer] through the IM from another local user, handed on. */
    private fun imFromAnother(type: TIMConversationType, peer: String, text: String) {
        // Idling the main looper lets the message reach the screen's listeners before the caller
        // asserts.
        TIMManager.getInstance().sendMessage(TIMMessage(type, peer, "20001", text), null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun roomGroupMessagesShowTheClosedRoomAndTheInviteToTheMic() {
        val main = open("pageType" to 1, "roomId" to "1002")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        // Group messages to the joined room's id carry a JSON action: 1 shows RoomClosedDialog and
        // 2 shows the alert about being moved onto the mic.
        imFromAnother(TIMConversationType.Group, "1002", """{"action": 1}""")
        assertTrue(main.supportFragmentManager.fragments.any { it is RoomClosedDialog })
        imFromAnother(TIMConversationType.Group, "1002", """{"action": 2}""")
        assertEquals("你已被抱上麦，快去聊天吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun bigGroupMessagesGoToTheHandlerOfTheirType() {
        open()
        // The assertion reads the LogUtil tag, where a type 5 message is logged by
        // BanAccountHandler together with its data.
        imFromAnother(TIMConversationType.Group, "@TGS#bTE3MI7FP", """{"type": 5, "data": "封号"}""")
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg == "BanAccountHandler 封号" })
    }

    @Test
    fun aPrivateMessageToTheUserSetsTheUnreadBadge() {
        val main = open()
        // The user signs in to the IM first so a C2C message addressed to their id is counted;
        // both callbacks are ignored.
        TIMManager.getInstance().login(UserStore.getUserId(), "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        imFromAnother(TIMConversationType.C2C, UserStore.getUserId(), "你好")
        assertEquals("1", main.main_bottom.getChildAt(3).findViewById<TextView>(R.id.bottom_unread)!!.text.toString())
    }

    @Test
    fun theSignedInElsewhereLinkLeavesTheRoom() {
        open("pageType" to 1, "roomId" to "1001")
        rule.idleUntil { AudioRoomManager.roomSession != null }
        // Opening the scheme handler with this link leaves the room joined by open(), and the
        // status is back to default right after setup.
        Robolectric.buildActivity(SchemeHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("fanxing://adventure/exitApp"))).setup()
        assertEquals(RoomStatus.status_default, AudioRoomManager.roomStatus)
    }
}
