/*
 * Checks the quit view shown to a viewer. Setting it VISIBLE triggers a fetch of recommended rooms
 * for the room id given to setHostInfo. A tap on list item 1 is handed to the room listener, and
 * the two back buttons each reach their own listener. Hiding and showing the view again must fetch
 * once more.
 */
package com.galmeto.live.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LiveModel
import com.galmeto.live.R
import com.google.gson.Gson
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewerQuitViewTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun eachShowFetchesRecommendedRoomsAndRelaysTheClicks() {
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_url", rule.server.url() + "/api/").commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ViewerQuitView(activity)
        activity.setContentView(view)
        val host = Gson().fromJson("""{"uid": "20001", "avatar": "${rule.server.url()}/static/boot.png"}""", LiveModel.HostBean::class.java)
        // The "300" given here is the room_id of the recommendViewer request counted below.
        view.setHostInfo(host, "300")
        val rooms = mutableListOf<LiveModel>()
        var backs = 0
        var backViews = 0
        // The three listeners count or collect their calls, so a double call would show up in the
        // asserts.
        view.setRoomListener { rooms += it }
        view.setBackListener { backs++ }
        view.setBackViewListener { backViews++ }

        // The view is already attached, so setting it visible is what the test relies on to start
        // the first fetch.
        view.visibility = View.VISIBLE
        val list = view.findViewById<RecyclerView>(R.id.recommendAnchor)!!
        // Position 1 only gets a holder once the fetched list has at least two items and has been
        // bound.
        rule.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The room handed to the listener is the second recommended room, matched by its title.
        assertEquals(listOf("推荐直播间二"), rooms.map { it.title })
        view.findViewById<View>(R.id.btnBack)!!.performClick()
        view.findViewById<View>(R.id.btnBackViewer)!!.performClick()
        assertEquals(1, backs)
        // btnBack and btnBackViewer each reach only their own listener, exactly once.
        assertEquals(1, backViews)

        // Going GONE then VISIBLE must send the same request again, so two exact matches of that
        // GET line are awaited.
        view.visibility = View.GONE
        view.visibility = View.VISIBLE
        rule.idleUntil { rule.server.requests().count { it == "GET /api/room/recommendViewer?room_id=300" } == 2 }
    }
}
