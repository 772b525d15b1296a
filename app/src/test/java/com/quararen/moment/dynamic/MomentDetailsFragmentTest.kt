/*
 * Puts MomentDetailsFragment for user 20001 in a plain AppCompatActivity and checks its paging and
 * pull-to-refresh against ServerRule's server. pagesAsked() pulls the page number out of each GET
 * /api/moment/list request, in the order sent, so tests can compare exactly which pages were asked
 * and how often.
 */
package com.quararen.moment.dynamic

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.keepApiBase
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    private fun open(): MomentDetailsFragment {
        rule.keepApiBase()
        // The theme is set before setup so the fragment's views inflate under AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = MomentDetailsFragment.newInstance("20001")
        // commitNow adds the fragment synchronously, so it starts loading before the wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        rule.idleUntil { fragment.getAdapter().data.size == 7 } // five moments leave room below them: the second page follows
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun oneUsersMomentsPageOnUntilAShortPage() {
        val adapter = open().getAdapter()
        assertFalse(adapter.isLoadMoreEnable) // two moments, fewer than the page size of 5: the last page
        assertEquals(listOf(0, 1), pagesAsked())
        assertEquals((1..7).map { it.toString() }, adapter.data.map { it.id })
        assertEquals("动态1", adapter.data[0].content)
    }

    @Test
    fun aPullAtTheTopOfTheListRefreshesIt() {
        val layout = open().requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // All four events share one downTime and eventTime, and the finger drags from y 10 to y
        // 400, a pull of 390 pixels.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, y, 0)) }
        rule.idleUntil { pagesAsked().count { it == 0 } == 2 } // page 0 asked again
    }
}
