/*
 * Robolectric tests of FriendRoomView's renewal confirmation. RenewalDialogListener's positive
 * click sends a renewal for the room's host and the current user. On success it dismisses
 * roomView.dialog with a toast; on error it keeps the dialog and either opens the buy page or
 * toasts the message. The @Before method points the API at the test server and clears
 * WebDialogFragment's static instance.
 */
package com.galmeto.live.room.view.friendRoom

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.google.gson.Gson
import com.talbevia.live.ServerRule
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
import org.robolectric.shadows.ShadowToast
import web.WebDialogFragment

@RunWith(RobolectricTestRunner::class)
class FriendRoomViewRenewalTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var activity: AppCompatActivity
    private lateinit var roomView: FriendRoomView

    @Before
    fun openRoom() {
        WebDialogFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_url", rule.server.url() + "/api/").commit()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Only host.uid is set; it is the auid expected in the request.
        val room = Gson().fromJson("""{"host": {"uid": "20001"}}""", LiveModel::class.java)
        roomView = FriendRoomView(activity, room, activity.supportFragmentManager)
        roomView.dialog = DialogFragment()
        roomView.dialog.show(activity.supportFragmentManager, "renewal")
        activity.supportFragmentManager.executePendingTransactions()
    }

    /**
     * Calls the listener directly, with roomView.dialog as the dialog and a throwaway payload.
     */
    private fun confirm() = RenewalDialogListener(roomView).onDialogPositiveClick(roomView.dialog, Any())

    @Test
    fun confirmedRenewalClosesTheDialogAndToastsWhatItTook() {
        confirm()
        rule.idleUntil { !roomView.dialog.isAdded }
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/room/renewal") && it.contains("auid=20001") && it.contains("uid=10086") })
        // Success both dismisses the dialog and shows the asserted toast text.
        assertEquals("续费成功，扣除一个银麦克", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tooFewCoinsOpensTheHostsBuyPageAndOtherErrorsToast() {
        // An error with this message opens WebDialogFragment on jybuy and leaves the renewal
        // dialog open.
        rule.server.put("/api/room/renewal", """{"code": 500, "msg": "金币不足，请充值"}""")
        confirm()
        rule.idleUntil { WebDialogFragment.getInstance().isAdded }
        val webView = findWebView(WebDialogFragment.getInstance().requireView())!!
        assertEquals(WebUrlConfig.jybuy, shadowOf(webView).lastLoadedUrl)
        assertTrue(roomView.dialog.isAdded)

        // Any other error message is toasted as it is, and the dialog still stays open.
        rule.server.put("/api/room/renewal", """{"code": 500, "msg": "房间已关闭"}""")
        confirm()
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "房间已关闭" }
        assertTrue(roomView.dialog.isAdded)
    }

    /**
     * The same depth-first WebView search as in VideoFirstChargeDialogTest.
     */
    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
