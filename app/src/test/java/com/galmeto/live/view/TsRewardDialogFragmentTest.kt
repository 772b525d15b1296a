/*
 * Checks the reward dialog's timing and behaviour. The reward bean is handed over before show().
 * The dialog is then expected to be showing at once, swallow the back key and not report the
 * reward right away. After four more seconds of looper time it reports the bean once through the
 * callback, with the reward text already on screen. It then closes, leaving no fragment tagged
 * "ts".
 */
package com.galmeto.live.view

import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.TsRewardBean
import com.galmeto.live.R
import com.galmeto.live.room.listener.TSAnimationCallback
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TsRewardDialogFragmentTest {
    @Test
    fun showsTheRewardWhenReadyRelaysItSwallowsBackAndClosesWhenDone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = TsRewardDialogFragment.newInstance()
        // Each onReward records the bean together with what tvReward shows at that moment, so the
        // test can prove the text was set before the callback ran.
        val shown = mutableListOf<Pair<TsRewardBean, CharSequence>>()
        dialog.setCallback(object : TSAnimationCallback {
            override fun onReward(bean: TsRewardBean) {
                shown += bean to dialog.requireView().findViewById<TextView>(R.id.tvReward)!!.text
            }

            override fun onFinish() {
            }
        })
        val bean = Gson().fromJson("""{"name": "金麦克 x1"}""", TsRewardBean::class.java)
        // The bean is given before show(), so the dialog must keep it until its view exists.
        dialog.showRewardWhenReady(bean)
        dialog.show(activity.supportFragmentManager)
        // showing turns true as soon as show() returns, before the looper is idled.
        assertTrue(dialog.showing)
        shadowOf(activity.mainLooper).idle()
        // dispatchKeyEvent returns true for back, and the dialog is still added afterwards, so
        // back neither passes through nor dismisses it.
        assertTrue(dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(dialog.isAdded)
        // Right after the first idle the callback has not fired; the reward comes only after the
        // delay below.
        assertTrue(shown.isEmpty())

        // Four seconds of looper time are enough for the reward to be relayed once and the dialog
        // to remove itself.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(bean to "金麦克 x1"), shown)
        assertFalse(dialog.showing)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("ts"))
    }
}
