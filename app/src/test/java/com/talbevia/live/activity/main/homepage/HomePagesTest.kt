/*
 * Robolectric tests that host the home page's fragments in a bare AppCompatActivity and check what
 * the pages show once the rule's server has answered, and where taps on rows and buttons lead.
 * Each test sets any shared ConstantCacha flags or server replies it needs, then hosts a page. It
 * waits with rule.idleUntil for a list to fill, lays out the RecyclerView so its rows exist, and
 * clicks. Assertions then read the recorded requests, toasts, dialogs or the router's "no route
 * for" log lines, which here stand for a navigation attempt. signIn and resetGate run around every
 * test, so each starts signed in as uid 10086 with the charge and video-popup flags off.
 */
package com.talbevia.live.activity.main.homepage

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.FirstDialogViewModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.dialog.VideoMsgDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import web.WebActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Runs before each test and stores the same uid, 10086, in both the user info and the login
     * model.
     */
    @Before
    fun signIn() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
        Thread.sleep(1000) // the one-second guard against double taps outlives the previous test's tap
    }

    /**
     * Runs after each test and puts back the flags some tests switch on, so that one test's gate
     * cannot carry into the next.
     */
    @After
    fun resetGate() {
        ConstantCacha.isXBCharge = false
        ConstantCacha.isReCharge = false
        ConstantCacha.isVideoPopWindow = false
    }

    /**
     * Builds and resumes a plain activity, then attaches the fragment to its content view at once,
     * so the fragment's view exists when this returns.
     */
    private fun <F : Fragment> host(fragment: F): F {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup(), because setup runs onCreate, which inflates the layouts
        // with the activity's theme.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs the work the fragment posted to the main looper while starting, such as its first
        // observers and requests.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /** The dialog's join button pulses for ever, so the main looper is not run to idle once it shows. */
    private fun assertFirstChargeDialogOpens(page: Fragment) {
        // show() on a DialogFragment only queues a transaction, so it is applied here before the
        // fragment list is searched.
        page.parentFragmentManager.executePendingTransactions()
        assertTrue(page.parentFragmentManager.fragments.any { it is FirstChargeDialog })
        // Waits on the real clock, not the looper's, for up to ten seconds; check throws
        // IllegalStateException once the deadline has passed without the request.
        val end = System.currentTimeMillis() + 10_000
        // The dialog's own GET /api/recharge/dialog request is the sign that it has started
        // loading its content.
        while (rule.server.requests().none { it.startsWith("GET /api/recharge/dialog") }) {
            check(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * Finds a RecyclerView by id inside the fragment's view; requireView throws if the view is not
     * yet created.
     */
    private fun list(fragment: Fragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

    /**
     * The router's not-found messages logged under the "LogUtil" tag, in the order they were
     * logged; each carries the path the page tried to open.
     */
    private fun lost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }.filter { it.startsWith("no route for ") }

    /**
     * Without a measure and layout pass the RecyclerView binds no rows,
     * findViewHolderForAdapterPosition returns null and the !! throws. The 1080 by 4000 pixel size
     * is meant to leave room for every row of these short lists.
     */
    private fun RecyclerView.clickItem(position: Int) {
        // Both specs are EXACTLY, so the list takes exactly this size whatever its layout params
        // ask for.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun hotPageFillsHeaderRowsAndGridThenEntersTappedRoom() {
        val page = host(HotHomePageFragment())
        // The grid's item count is the sign that the page's main list request has been answered
        // and applied.
        rule.idleUntil { list(page, R.id.recycler_view).adapter!!.itemCount == 3 }
        val header = page.requireView()
        // The header's three lists are filled from their own replies: one top room, three in the
        // second row and four at the bottom.
        assertEquals(1, header.findViewById<RecyclerView>(R.id.recyclertop).adapter!!.itemCount)
        assertEquals(3, header.findViewById<RecyclerView>(R.id.recyclertop1).adapter!!.itemCount)
        assertEquals(4, header.findViewById<RecyclerView>(R.id.recyclerbottom).adapter!!.itemCount)
        // The new-recommend row becomes visible only after its list has arrived, so this waits
        // again rather than asserting at once.
        rule.idleUntil { header.findViewById<View>(R.id.newrecomlayout).visibility == View.VISIBLE }

        // Position 1 is an adapter position, passed straight to findViewHolderForAdapterPosition.
        list(page, R.id.recycler_view).clickItem(1)
        rule.idleUntil { lost().contains("no route for /liveroom/ViewerLiveRoomActivity") }
        // Query strings and POST bodies are cut off, so "POST /api/live/enter
        // hostUid=20012&secret=1234" becomes "POST /api/live/enter" and can be found by indexOf.
        val calls = rule.server.requests().map { it.substringBefore('?').substringBefore(" hostUid") }
        // The group-manage request, which the blacklist test answers with countNum 1, must come
        // before the enter request.
        assertTrue(calls.indexOf("GET /api/live/groupManage") < calls.indexOf("POST /api/live/enter"))
    }

    @Test
    fun hotGridPlaysThePushingRoomsPreviewOnItsOwnTile() {
        val grid = list(host(HotHomePageFragment()), R.id.recycler_view)
        // Positions 1 and 2 are laid out only after the grid has its three items.
        rule.idleUntil { grid.adapter!!.itemCount == 3 }
        grid.scrollToPosition(1) // the row of the grid's first two tiles, the first pushing
        shadowOf(Looper.getMainLooper()).idle()
        // Views are looked up by layout position, in the grid's current layout.
        val covers = (1..2).map { grid.findViewHolderForLayoutPosition(it)!!.itemView.findViewById<View>(R.id.ivCover).visibility }
        // The pushing room's tile hides its cover so the preview shows; the other tile keeps its
        // cover.
        assertEquals(listOf(View.GONE, View.VISIBLE), covers)
        // The adapter keeps a player per position; the one at 1 belongs to the pushing tile.
        val player = (grid.adapter as HotAnchorAdapter).getPlayers()[1]!!
        assertTrue(player.isPlaying)

        // scrolled away and recycled for other rows, the tile's preview stops with it
        grid.setItemViewCacheSize(0)
        // A cache size of 0 sends a row that scrolls out of view straight to the recycle pool. A
        // grid only 200 pixels high, scrolled back to position 0, leaves the tile's row out of
        // view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 200)
        grid.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // The player read before scrolling must have stopped once its tile was recycled.
        assertFalse(player.isPlaying)
    }

    @Test
    fun hotPageKeepsTheBannersAfterTheLiveLists() {
        // A banner reply with one banner, id "7", in place of the server's usual reply.
        rule.server.put("/api/live/hotBanner", """{"code": 200, "data": [{"id": "7", "image": "b.png"}]}""")
        val page = host(HotHomePageFragment())
        // Waits until the view model has posted the banners, whatever order the list replies
        // arrived in.
        rule.idleUntil { page.viewModel.bannerLiveData().value != null }
        assertEquals("7", page.viewModel.bannerLiveData().value!![0].id)
    }

    @Test
    fun hotPageHidesTheEmptyNewRecommendRow() {
        // An empty list for the new-recommend tag, tag=xr.
        rule.server.put("/api/live/list?tag=xr", """{"code": 200, "data": []}""")
        val page = host(HotHomePageFragment())
        // Both the xr request and the main grid must be in before the row's visibility is judged.
        rule.idleUntil { rule.server.requests().any { it.contains("tag=xr") } && list(page, R.id.recycler_view).adapter!!.itemCount == 3 }
        // Runs any work posted with a delay of up to 200 ms that could still change the row's
        // visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.newrecomlayout).visibility)
    }

    @Test
    fun blacklistedUserGetsAToastInsteadOfTheRoom() {
        // countNum 1 in the group-manage reply is what the page treats as being on the host's
        // blacklist.
        rule.server.put("/api/live/groupManage", """{"code": 200, "data": {"countNum": 1}}""")
        val page = host(HotHomePageFragment())
        rule.idleUntil { list(page, R.id.recycler_view).adapter!!.itemCount == 3 }
        list(page, R.id.recycler_view).clickItem(1)
        // Waits for the page's toast rather than a route.
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "你已被主播拉黑，无法进入直播间" }
        // No route was tried, so the blacklisted user did not reach the room.
        assertTrue(lost().isEmpty())
    }

    @Test
    fun chargeGateOpensFirstChargeDialogForTheTopRooms() {
        // With this flag on, tapping a top room opens the first-charge dialog rather than the
        // room.
        ConstantCacha.isXBCharge = true
        val page = host(HotHomePageFragment())
        val top = page.requireView().findViewById<RecyclerView>(R.id.recyclertop)
        rule.idleUntil { top.adapter!!.itemCount == 1 }
        top.clickItem(0)
        assertFirstChargeDialogOpens(page)
    }

    @Test
    fun rechargeStateWithOneTopRoomClicksOnlyTheRoomsThatAreThere() {
        // One room is enough to fill the top row; the second row, recyclertop1, is left empty by
        // this reply.
        val room = """{"host": {"uid": "20001", "username": "a"}, "lbs": {}, "avRoomId": "30001", "watchCount": "1"}"""
        rule.server.put("/api/live/list?tag=rm", """{"code": 200, "data": [$room]}""")
        val page = host(HotHomePageFragment())
        rule.idleUntil { page.requireView().findViewById<RecyclerView>(R.id.recyclertop).adapter!!.itemCount == 1 }
        // The activity-scoped view model, so the page and this test share one instance. setting
        // the value runs active observers at once on this thread.
        ViewModelProviders.of(page.requireActivity()).get(FirstDialogViewModel::class.java).isRechargeLiveData.value = IsRechargeModel(true)
        // The second row is still empty, and no observer has thrown while handling the recharge
        // state for rooms that are not there.
        assertEquals(0, page.requireView().findViewById<RecyclerView>(R.id.recyclertop1).adapter!!.itemCount)
    }

    @Test
    fun headerButtonsOpenTheMallAndTheGuildAndRankRoutes() {
        val page = host(HotHomePageFragment())
        // The mall button starts WebActivity with an explicit intent, so it is read from the
        // started activities and not from the router log.
        page.requireView().findViewById<View>(R.id.clIntegralMall).performClick()
        val mall = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, mall.component!!.className)
        page.requireView().findViewById<View>(R.id.clAbourUnionHall).performClick()
        page.requireView().findViewById<View>(R.id.clPlatformRanking).performClick()
        // The guild and rank buttons go through the router, and both paths show up in the log in
        // click order.
        rule.idleUntil { lost().size == 2 }
        assertEquals(listOf("no route for /guild/ApplyGuildList", "no route for /main/RankListActivity"), lost())
    }

    @Test
    fun videoPopupShowsAfterItsDelayAndCloseOnlyDismisses() {
        // The popup needs both this flag and a login model with newX set.
        ConstantCacha.isVideoPopWindow = true
        UserInfoManager.updateLoginModel(LoginModel(10086, newX = true))
        val page = host(HotHomePageFragment())
        rule.idleUntil { rule.server.requests().any { it.startsWith("GET /api/live/popUrl") } }
        // Waits until the page has posted its delayed show, so the three seconds below count from
        // that post.
        rule.idleUntil { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime != Duration.ZERO }
        // Moves the looper's clock on three seconds, which runs the delayed show of the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val dialog = page.childFragmentManager.fragments.single { it is VideoMsgDialog } as DialogFragment
        // The cancel button only closes the dialog: afterwards it is gone from the child fragments
        // and no route was logged.
        dialog.requireView().findViewById<View>(R.id.dialog_video_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.childFragmentManager.fragments.none { it is VideoMsgDialog })
        assertTrue(lost().isEmpty())
    }

    @Test
    fun nearbyPageShowsDistanceAndRoutesByLiveState() {
        val page = host(NearbyFragment())
        val recycler = list(page, R.id.recycler_view)
        // The nearby list's reply holds four people.
        rule.idleUntil { recycler.adapter!!.itemCount == 4 }
        // Lays out the list so all four rows are bound before their views are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // Each row's location joins the city and the distance with a middle dot.
        assertEquals("杭州·1km", first.findViewById<TextView>(R.id.tv_nearby_location).text.toString())
        // Row 1 is a host who is not live, so its live button only shows a toast.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_nearby_isliving).performClick()
        assertEquals("主播未开播", ShadowToast.getTextOfLatestToast())
        // Row 0 is live, so its live button opens the room route, and row 1's letter button opens
        // private chat.
        first.findViewById<View>(R.id.tv_nearby_isliving).performClick()
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_nearby_personalletter).performClick()
        rule.idleUntil { lost().size == 2 }
        // containsAll is used, so the test does not depend on which of the two routes was logged
        // first.
        assertTrue(lost().containsAll(listOf("no route for /liveroom/ViewerLiveRoomActivity", "no route for /message/private_chat")))
    }

    @Test
    fun newestRowShowsItsWatchCountAndItsChargeButtonOpensFirstChargeDialog() {
        // The charge gate is on, so the row's charge button opens the first-charge dialog.
        ConstantCacha.isXBCharge = true
        val page = host(NewestFragment())
        val recycler = list(page, R.id.recycler_view)
        // The newest list's reply holds two rooms.
        rule.idleUntil { recycler.adapter!!.itemCount == 2 }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("400", row.findViewById<TextView>(R.id.tvOnlineNumber).text.toString()) // the room's own watch count
        // The row's charge button is checked, not a tap on the row itself.
        row.findViewById<View>(R.id.ivToCharge).performClick()
        assertFirstChargeDialogOpens(page)
    }

    @Test
    fun secretFriendsRoomAsksItsSecretThenEntersWithIt() {
        val page = host(MkfRoomFragment())
        rule.idleUntil { list(page, R.id.recycler_view).adapter!!.itemCount == 2 }
        // Row 1 of this list is a room guarded by a secret.
        list(page, R.id.recycler_view).clickItem(1)
        // Tapping the room first shows an AlertDialog that asks for the secret.
        rule.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("1234")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        rule.idleUntil { lost().contains("no route for /liveroom/ViewerLiveRoomActivity") }
        // The enter request carries the room's host uid and the secret typed into the dialog.
        assertTrue(rule.server.requests().any { it.startsWith("POST /api/live/enter hostUid=20012") && it.contains("secret=1234") })
    }

    @Test
    fun followButtonScreenListsFollowedRooms() {
        // FouceRootActivity places a FocusonFragment in R.id.flRoot itself, so no host() is needed
        // here.
        val activity = Robolectric.buildActivity(FouceRootActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.flRoot) as FocusonFragment
        rule.idleUntil { list(page, R.id.recycler_view).adapter!!.itemCount == 2 }
    }
}
