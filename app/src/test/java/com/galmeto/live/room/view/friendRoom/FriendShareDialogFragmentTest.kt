/*
 * Exercises the friend share dialog against the rule's local server. The first test points the API
 * host at that server, sets a user and room, and waits for a QR drawable. It then checks the name,
 * id and share-info request, taps the WeChat row and reads the single ShareAction log line. The
 * second test makes the share-info endpoint answer code 500 and expects the dialog to stay open
 * with no QR image. The third test calls the static createQrCodeBitmap directly.
 */
package com.galmeto.live.room.view.friendRoom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.crashOnUncaught
import com.galmeto.live.R
import com.galmeto.live.room.BaseLiveRoomActivity
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FriendShareDialogFragmentTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun showsTheOwnCardWithTheServersQrAndSharesItToWeChat() {
        // The host_url preference is written with commit() before the dialog exists, so its
        // requests go to the rule's server under /api/, as the GET asserted below shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_url", rule.server.url() + "/api/").commit()
        // The avatar URL points at the rule's static file, so the card image also comes from the
        // local server.
        UserInfoManager.updateUserInfo(UserInfo("10086", "小明", rule.server.url() + "/static/boot.png"))
        BaseLiveRoomActivity.roomId = "300"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = FriendShareDialogFragment()
        dialog.show(activity.supportFragmentManager)
        // The dialog's view is null until it is created, hence the safe calls; the test only reads
        // the card once the QR drawable has been set.
        rule.idleUntil { dialog.view?.findViewById<ImageView>(R.id.ivQrCode)?.drawable != null }
        val view = dialog.requireView()
        assertEquals("小明", view.findViewById<TextView>(R.id.tvName)!!.text)
        assertEquals("10086", view.findViewById<TextView>(R.id.tvId)!!.text)
        // The query must carry the uid from updateUserInfo and the roomId set on
        // BaseLiveRoomActivity, in that order.
        assertTrue(rule.server.requests().any { it.startsWith("GET /api/config/jyShare?uid=10086&room_id=300") })

        view.findViewById<View>(R.id.llWeChat)!!.performClick()
        // Runs the transaction queued by the click, so isAdded is false by the time it is checked.
        activity.supportFragmentManager.executePendingTransactions()
        val shared = ShadowLog.getLogsForTag("ShareAction").single().msg
        // single() fails unless exactly one ShareAction line was logged; the text is passed as the
        // message so a failure shows what was shared.
        assertTrue(shared, shared.startsWith("WEIXIN ") && !shared.endsWith("no image"))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aFailedShareInfoLeavesTheCardWithoutQr() {
        // No host_url is written here, yet the GET below reaches the replaced jyShare path on the
        // rule's server.
        rule.server.put("/api/config/jyShare", """{"code": 500, "msg": "busy"}""")
        UserInfoManager.updateUserInfo(UserInfo("10086", "小明"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = FriendShareDialogFragment()
        // The show and the wait run inside crashOnUncaught, so the code 500 reply must be handled
        // without an uncaught exception.
        crashOnUncaught {
            dialog.show(activity.supportFragmentManager)
            rule.idleUntil { rule.server.requests().any { it.startsWith("GET /api/config/jyShare") } }
        }
        // The failed reply leaves ivQrCode without a drawable while the dialog stays added.
        assertEquals(null, dialog.requireView().findViewById<ImageView>(R.id.ivQrCode)!!.drawable)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun qrCodeOfNoUrlIsNone() {
        // Empty content yields null. For 100x100 with the two colour arguments, corner pixel (0,0)
        // takes the second colour and row 50 holds at least one pixel of the first.
        assertEquals(null, FriendShareDialogFragment.createQrCodeBitmap("", 400, 400, "UTF-8", "H", "1", 0, 0))
        val code = FriendShareDialogFragment.createQrCodeBitmap("http://a/b", 100, 100, "UTF-8", "H", "1", -16777216, -1)!!
        assertEquals(-1, code.getPixel(0, 0))
        assertTrue((0 until 100).any { code.getPixel(it, 50) == -16777216 })
    }
}
