package com.quararen.moment.dynamic

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.keepApiBase
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentDetailsFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private fun pagesAsked() = rule.server.requests().filter { it.startsWith("GET /api/moment/list") }
        .map { Regex("page=(\\d+)").find(it)!!.groupValues[1].toInt() }

    @Test
    fun oneUsersMomentsPageOnAndRefresh() {
        rule.keepApiBase()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = MomentDetailsFragment.newInstance("20001")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.getAdapter()
        rule.idleUntil { adapter.data.size == 7 } // five moments leave room below them: the second page follows
        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(6)
        rule.idleUntil { pagesAsked() == listOf(0, 1, 2) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 1, 2), pagesAsked()) // an empty page ends the list
        assertEquals((1..7).map { it.toString() }, adapter.data.map { it.id })
        assertEquals("动态1", adapter.data[0].content)

        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        rule.idleUntil { pagesAsked().getOrNull(3) == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((1..adapter.data.size).map { it.toString() }, adapter.data.map { it.id })
    }
}
