/*
 * A vertical pager that, while its intercept flag is set, keeps the user from paging. Any movement
 * after a press snaps the scroll back to zero and fires moveCallback, and onTouchEvent returns
 * false without handing the event to the parent pager. An upward finger movement clears the flag,
 * and each onPageScrolled call recomputes it from the page position and two ConstantCacha flags. A
 * per-id child view cache sits alongside this.
 */
package com.galmeto.live.room.ViewerActivity

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.galmeto.base.env.ConstantCacha
import com.galmeto.live.view.CustomVerticalViewPager

class MyViewPager(context: Context, attributeSet: AttributeSet) : CustomVerticalViewPager(context, attributeSet) {
    private var downY = 0f
    private var currentY = 0f
    /**
     * Starts true; handleTouch can only set it to false, so only onPageScrolled turns it back on.
     */
    var intercept = true
    var moveCallback: (() -> Unit)? = null

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
       // A null event throws here, and handleTouch would throw on it anyway.
       if (handleTouch("onTouchEvent", ev!!)){
           Log.i("zjc", "进入到 onTouchEvent")
           return false
       }
        return super.onTouchEvent(ev)
    }


    private fun handleTouch(method: String, ev: MotionEvent?): Boolean {
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = ev.y
                // A smaller y means the finger moved up from where it pressed, which ends
                // interception for the rest of the gesture.
                if (currentY < downY) {
                    intercept = false
                }
                // 拦截时滚回原位并通知回调
                if (intercept&&Math.abs(currentY - downY) > 0) {
                    scrollTo(0, 0)
                    Log.i("zjc", "$method: 进入到 ACTION_MOVE")
                    moveCallback?.invoke()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (intercept)
                    Log.i("zjc", "$method: 进入到 ACTION_UP")
            }
        }
        // When true, onTouchEvent returns false before super runs, so the pager never scrolls from
        // this gesture.
        return intercept
    }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            Log.i("zjc", "进入到 onPageScrolled")
            // Position 5 or higher always gives false; positions 0 to 4 give true only when
            // isXBCharge is set and isReCharge is not.
            intercept = position <= 4 && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

    private val viewCache = HashMap<Int, View?>()  // 缓存findViewById结果

    fun findCachedViewById(id: Int): View? {
        // getOrPut treats a stored null as absent, so an id with no matching view is looked up
        // again on every call.
        return viewCache.getOrPut(id) { findViewById<View>(id) }
    }

    fun clearCachedViews() {
        // Call this when children are replaced, or the cache keeps returning the old views.
        viewCache.clear()
    }
}
