/*
 * Robolectric tests of how MyViewPager handles a vertical drag under the ConstantCacha flags
 * isXBCharge and isReCharge. The pager has a ten-page adapter and a counter on moveCallback. The
 * flags are global, so @After resets them for the next test.
 */
package com.galmeto.live.room.ViewerActivity

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.galmeto.base.env.ConstantCacha
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyViewPagerTest {
    @After
    fun resetCache() {
        ConstantCacha.isXBCharge = false
        ConstantCacha.isReCharge = false
    }

    /** A laid-out pager of ten rooms; its moves are counted in [moves]. */
    private var moves = 0

    /**
     * Builds a new activity on each call and idles the looper, so the pager is measured and laid
     * out before touches arrive.
     */
    private fun pager(): MyViewPager {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = MyViewPager(activity, Robolectric.buildAttributeSet().build())
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 10
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.moveCallback = { moves++ }
        activity.setContentView(pager)
        shadowOf(Looper.getMainLooper()).idle()
        return pager
    }

    /**
     * A DOWN, then a MOVE 200 pixels lower at the same x, 10 ms later: a vertical drag.
     */
    private fun drag(pager: MyViewPager) {
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 500f, 0))
        pager.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50f, 700f, 0))
    }

    @Test
    fun underTheChargeGateADragOnTheFirstPagesSnapsBackAndCallsMoveCallback() {
        ConstantCacha.isXBCharge = true
        val pager = pager()
        drag(pager)
        // Under the gate, the drag fires moveCallback once and leaves the pager unscrolled on page
        // 0.
        assertEquals(1, moves)
        assertEquals(0, pager.scrollX)
        assertEquals(0, pager.scrollY)
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun afterARechargeOrPastPageFourADragIsLeftToThePager() {
        ConstantCacha.isXBCharge = true
        ConstantCacha.isReCharge = true
        // The first pager shows that isReCharge lifts the gate; the second, on page 5, shows that
        // the page index lifts it too. Neither counts a move.
        drag(pager())
        ConstantCacha.isReCharge = false
        val pager = pager()
        pager.setCurrentItem(5, false)
        drag(pager)
        assertEquals(0, moves)
    }
}
