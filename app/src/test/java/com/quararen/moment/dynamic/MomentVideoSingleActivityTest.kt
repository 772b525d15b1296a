/*
 * Opens MomentVideoSingleActivity through its route for one moment, checks that it plays that
 * moment's video and that the owner's avatar routes to the live room with the expected extras. The
 * routes getter reads ARouter's internal Warehouse.routes map by reflection. One test uses it to
 * register the live room path, and forgetRoomRoute removes that path after every test, so it is
 * unregistered again for the next one. signIn sets the API base and user 10086 before each test.
 */
package com.quararen.moment.dynamic

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.keepApiBase
import com.hapi.player.video.LifecycleVideoView
import com.talbevia.live.R
import com.talbevia.live.ServerRule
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

@RunWith(RobolectricTestRunner::class)
class MomentVideoSingleActivityTest {
    @get:Rule
    val rule = ServerRule()
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val liveRoom = "/liveroom/ViewerLiveRoomActivity"

    @Suppress("UNCHECKED_CAST")
    private val routes
        get() = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>

    @Before
    fun signIn() {
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
    }

    @After
    fun forgetRoomRoute() {
        routes.remove(liveRoom)
    }

    /** Opens /Moment/MomentVideoSingleActivity through the router, as a caller would. */
    private fun open(momentId: String): MomentVideoSingleActivity {
        // navigation only records the start, and the recorded intent is read back to build the
        // activity.
        ARouter.getInstance().build("/Moment/MomentVideoSingleActivity").withString("momentId", momentId).navigation(app)
        val activity = Robolectric.buildActivity(MomentVideoSingleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The single moment arrives later, so the wait is for exactly one row.
        rule.idleUntil { activity.mCommonVideoAdapter.data.size == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun playsTheVideoOfTheMoment() {
        val activity = open("2")
        val player = activity.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)
        // Moment "2" plays a URL ending in /static/video2.mp4, and playback has already started.
        assertTrue(player.url.toString().endsWith("/static/video2.mp4"))
        assertTrue(player.isPlaying)
        assertEquals(1, activity.mCommonVideoAdapter.itemCount)
        // Row 0 shows the owner's nickname prefixed with @.
        assertEquals("@用户20003", activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<android.widget.TextView>(R.id.tvNickName).text.toString())
    }

    @Test
    fun roomEntryOpensTheLiveRoomWithItsExtras() {
        // a screen at the live room's path, to see what the room would be handed
        routes[liveRoom] = RouteMeta.build(RouteType.ACTIVITY, AppCompatActivity::class.java, liveRoom, "liveroom", null, -1, Int.MIN_VALUE)
        val activity = open("2")
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.ivOwerAvatar).performClick()
        var room: Intent? = null
        // Polls until some start is recorded; the lambda keeps it in room for the assertions
        // below.
        rule.idleUntil { room = shadowOf(app).nextStartedActivity; room != null }
        // The route carries the owner 20003 as host in liveModel, an entenModel extra and an empty
        // ROOM_LIST.
        assertEquals("20003", room!!.getParcelableExtra<LiveModel>("liveModel")!!.host.uid)
        assertTrue(room!!.hasExtra("entenModel"))
        assertEquals(emptyList<Any>(), room!!.getSerializableExtra("ROOM_LIST"))
    }
}
