/*
 * Robolectric tests of VideoFirstChargeDialog and its offer data. One walks the shown offer, the
 * join click and the back key. One round-trips FirstChargeModel through a Parcel and Java
 * serialization. One checks that a failed lockTqStatistic call does not crash.
 */
package com.galmeto.live.room.ViewerActivity

import android.os.Looper
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.FirstChargeModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.dialog.FirstDialogViewModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.crashOnUncaught
import com.galmeto.live.R
import com.google.gson.Gson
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
import org.robolectric.Shadows.shadowOf
import web.WebDialogFragment
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoFirstChargeDialogTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun showsTheOfferJoinOpensThePayDialogWithTheSpayTypeAndBackCallsOnClose() {
        // Reflection clears WebDialogFragment's static instance, so a dialog left over from
        // another test is not seen here.
        WebDialogFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // host_url points the app's API calls at the test server. It is written before the dialog
        // starts any request.
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_url", rule.server.url() + "/api/").commit()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closes = 0
        val dialog = VideoFirstChargeDialog()
        dialog.videoFirstDialogListener = object : VideoFirstChargeDialog.VideoFirstDialogListener {
            override fun onClose() {
                closes++
            }
        }
        // setData(5) is the value that comes back as spay_type=5 in the pay url asserted below.
        dialog.setData(5)
        dialog.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // the join button pulses without end, and Robolectric draws its frames without the clock moving
        dialog.requireView().findViewById<View>(R.id.ibJoin)!!.clearAnimation()
        // The price text arrives from the server reply, so the test idles until tvContent shows
        // the asserted price.
        rule.idleUntil { dialog.view?.findViewById<TextView>(R.id.tvContent)?.text == "6元" }
        val view = dialog.requireView()
        assertEquals("6元首充", view.findViewById<TextView>(R.id.ibJoin)!!.text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.Underline)!!.visibility)
        // A further 100 ms lets layout run, so the widths compared next are real.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val price = view.findViewById<View>(R.id.tvContent)!!
        assertTrue(price.width > 0)
        assertEquals(price.width, view.findViewById<View>(R.id.Underline)!!.width) // the line crosses the price

        view.findViewById<View>(R.id.ibJoin)!!.performClick()
        rule.idleUntil { WebDialogFragment.getInstance().isAdded && rule.server.requests().any { it.startsWith("POST /api/live/maidian") } }
        val webView = findWebView(WebDialogFragment.getInstance().requireView())!!
        // The pay page is PAY_PALSTYLE2 with spay_type appended as a query. The click also posts a
        // maidian event carrying the uid.
        assertEquals(WebUrlConfig.PAY_PALSTYLE2 + "?spay_type=5", shadowOf(webView).lastLoadedUrl)
        assertTrue(rule.server.requests().any { it.contains("event=click_pay") && it.contains("uid=10086") })

        // dispatchKeyEvent returns true when the back key is consumed; the dialog then closes and
        // onClose runs once.
        assertTrue(dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        rule.idleUntil { !dialog.isAdded }
        assertEquals(1, closes)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theOfferKeepsItsImagesThroughAParcelAndSerializesWithItsPrice() {
        // The Parcel round trip must keep both images in order, and writeObject throws if any
        // field, the price included, is not serializable.
        val offer = Gson().fromJson("""{"content": "6元首充", "image": ["a", "b"], "price": {"cash": "6元"}}""", FirstChargeModel::class.java)
        val parcel = Parcel.obtain()
        offer.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(listOf("a", "b"), FirstChargeModel.CREATOR.createFromParcel(parcel).image.toList())
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(offer)
    }

    @Test
    fun aFailedLockStatisticIsNoCrash() = crashOnUncaught {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        FirstDialogViewModel(RuntimeEnvironment.getApplication()).lockTqStatistic(1) // the stand-in has no such path
        rule.idleUntil { rule.server.requests().any { it.startsWith("POST /api/recharge/lockTqStatistic") } }
    }

    /**
     * Searches depth-first for the first WebView under a view, or returns null when there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
