/*
 * Checks the guild list screen, whose RecyclerView holds a header followed by one item per guild.
 * Before each test, the screen is launched and the test waits for three items, then lays the list
 * out at 1080x1920 so view holders exist. The tests cover rows from the server, the member variant
 * without the create button, and reloading by type from a popup. They also cover the apply request
 * and its label, and where search, create, detail, rank and back lead.
 */
package com.galmeto.module.entrance

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.keepApiBase
import com.galmeto.module.R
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import web.WebActivity

@RunWith(RobolectricTestRunner::class)
class RootActivityTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var screen: RootActivity
    private lateinit var list: RecyclerView

    @Before
    fun launch() {
        // Called before the user is set and the activity is built, so it takes effect before the
        // screen's first request.
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        screen = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        list = screen.findViewById(R.id.recycler_view)!!
        // Three items are the header plus the two guilds that row(0) and row(1) read.
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        // Measuring and laying out at fixed bounds creates the holders that
        // findViewHolderForAdapterPosition needs; without a layout it returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    /** The view of the guild row at position (the header comes first). */
    private fun row(position: Int, id: Int) = list.findViewHolderForAdapterPosition(position + 1)!!.itemView.findViewById<TextView>(id)!!

    private fun header(id: Int) = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id)!!

    /**
     * Navigation is read from LogUtil lines starting "no route for ", with the prefix stripped, so
     * the list keeps the order of the attempts.
     */
    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    @Test
    fun showsTheGuildsFromTheServer() {
        assertEquals("星光公会", row(0, R.id.tvGuildName).text.toString())
        assertEquals("夜色家族", row(1, R.id.tvGuildName).text.toString())
        assertEquals(View.VISIBLE, header(R.id.ivBack).visibility)
        assertEquals(View.VISIBLE, header(R.id.ivCreate).visibility)
    }

    @Test
    fun guildMemberGetsTheListWithoutCreate() {
        // showGuildView replaces the list, so the old reference is dropped, and the new
        // RecyclerView is waited for and laid out again.
        screen.rootFragment.showGuildView()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list = screen.findViewById(R.id.recycler_view)!!
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(View.GONE, header(R.id.ivCreate).visibility)
        assertEquals(View.GONE, row(0, R.id.tv_apply).visibility)
    }

    @Test
    fun typeFilterReloadsThatType() {
        header(R.id.rlGuildType).performClick()
        // The type filter opens a popup whose content is a LinearLayout; child 1 is the second
        // choice.
        val choices = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView as LinearLayout
        choices.getChildAt(1).performClick()
        // The reload for type=1 leaves two items, the header and one guild.
        rule.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("娱乐", (header(R.id.tvType) as TextView).text.toString())
        assertTrue(rule.server.requests().any { it.startsWith("GET /api/guild/list?") && it.contains("type=1") })
    }

    @Test
    fun applyToastsAndMarksTheGuildApplied() {
        // Applying to the second guild posts organize_id=502 with the user's uid and shows a toast
        // on success.
        row(1, R.id.tv_apply).performClick()
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "申请成功" }
        assertTrue(rule.server.requests().any { it == "POST /api/guild/apply uid=10086&organize_id=502" })
        // A new layout rebinds the changed item before its label is read; the first guild's label
        // stays unchanged.
        list.layout(0, 0, 1080, 1920)
        assertEquals("已申请", row(1, R.id.tv_apply).text.toString())
        assertEquals("申请", row(0, R.id.tv_apply).text.toString())
    }

    @Test
    fun searchCreateDetailAndRankOpenTheirTargets() {
        header(R.id.llGuildSearch).performClick()
        header(R.id.ivCreate).performClick()
        // Four clicks are made but three routes are expected, so the name view and its parent row
        // together must yield one detail route.
        row(1, R.id.tvGuildName).performClick()
        (row(1, R.id.tvGuildName).parent as View).performClick()
        assertEquals(listOf("/guild/OrganizeSearchActivity", "/guild/CreateOrEditGuild", "/guild/OrganizeDetailsActivity"), routes())
        header(R.id.ivRank).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val model = intent.getSerializableExtra("web_url_model") as WebTransportModel
        // The rank page URL is built from the server's /api/ base followed by h5/rank_guild.html,
        // and the model carries the asserted title.
        assertEquals(rule.server.url() + "/api/h5/rank_guild.html", model.url)
        assertEquals("第一届公会战排名", model.title)
        header(R.id.ivBack).performClick()
        // The back arrow in the header finishes the activity.
        assertTrue(screen.isFinishing)
    }
}
