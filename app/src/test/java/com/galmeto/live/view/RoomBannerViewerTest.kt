/*
 * Checks the room banner carousel. It stays GONE until setBanners gets a list, then shows, and
 * opens each banner by its open_type. Type 1 starts WebActivity with a WebTransportModel, and type
 * 2 loads the href into the shared WebDialogFragment. The carousel advances after three seconds.
 * Each click posts a liveListStatistics request, and a code 500 reply to that request must not
 * crash.
 */
package com.galmeto.live.view

import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.crashOnUncaught
import com.galmeto.live.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import web.WebActivity
import web.WebDialogFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoomBannerViewerTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun hiddenUntilSetThenScrollsAndOpensEachBannerByOpenTypeWithTheStat() {
        // Clears WebDialogFragment's static instance field by reflection, so the getInstance()
        // calls below do not see a dialog kept from another test.
        WebDialogFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_url", rule.server.url() + "/api/").commit()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewer = RoomBannerViewer(activity)
        // The viewer is the content view, so it gets a real width and its pager children get laid
        // out.
        activity.setContentView(viewer)
        assertEquals(View.GONE, viewer.visibility)

        val page = rule.server.url() + "/static/"
        // Two banners share one image and differ by href and open_type; Gson maps the JSON array
        // through the TypeToken.
        val banners: List<BannerModel> = Gson().fromJson("""[
            {"id": "b1", "image": "${page}boot.png", "href": "${page}a.html", "title": "活动", "open_type": 1},
            {"id": "b2", "image": "${page}boot.png", "href": "${page}b.html", "title": "榜单", "open_type": 2}]""",
            object : TypeToken<List<BannerModel>>() {}.type)
        // The "20001" passed here comes back as the model's auid on the opened page.
        viewer.setBanners(activity, "20001", banners, activity.supportFragmentManager)
        // Idling the main looper lets setBanners finish its posted work before visibility is read.
        shadowOf(activity.mainLooper).idle()
        assertEquals(View.VISIBLE, viewer.visibility)
        val pager = viewer.findViewById<CarouselViewPager>(R.id.vpBanner)!!
        // Picks the child whose left edge equals item times pager width. With width 1080, page 1
        // must sit at left 1080; single() fails if zero or several children match.
        fun pageOf(item: Int) = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == item * pager.width }

        pageOf(0).performClick()
        // open_type 1 starts WebActivity, and the intent carries the banner's href and auid under
        // "web_url_model".
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("web_url_model") as WebTransportModel
        assertEquals(page + "a.html", model.url)
        assertEquals("20001", model.auid)

        // Three seconds of looper time move the carousel from item 0 to item 1.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        // From here the statistics endpoint answers code 500.
        rule.server.put("/api/user/liveListStatistics", """{"code": 500, "msg": "busy"}""")
        crashOnUncaught { // a failed stat is no crash
            pageOf(1).performClick()
            // open_type 2 adds WebDialogFragment instead of starting an activity. The wait also
            // needs both statistics posts, one per click, to have reached the server.
            rule.idleUntil { WebDialogFragment.getInstance().isAdded && rule.server.requests().count { it.contains("liveListStatistics") } == 2 }
        }
        // The WebView inside the dialog must have loaded the second banner's href.
        assertEquals(page + "b.html", shadowOf(findWebView(WebDialogFragment.getInstance().requireView())!!).lastLoadedUrl)
        val stats = rule.server.requests().filter { it.startsWith("POST /api/user/liveListStatistics") }
        // Every statistics post carries uid=10086 and type=7, and the two posts between them name
        // both banner ids.
        assertTrue(stats.toString(), stats.all { it.contains("uid=10086") && it.contains("type=7") })
        assertTrue(stats.any { it.contains("id=b1") } && stats.any { it.contains("id=b2") })
    }

    /**
     * Searches depth first and returns the first WebView met, or null when the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
