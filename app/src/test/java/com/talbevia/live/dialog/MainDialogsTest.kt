/*
 * Robolectric tests for two dialogs shown in a themed AppCompatActivity: the daily sign-in dialog,
 * which closes itself when today is already signed and otherwise marks the days signed and the
 * coins won, and the youth-mode dialog, a shared instance that opens youth mode through the router
 * and reports its close to a listener.
 */
package com.talbevia.live.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.base.bean.SignList
import com.talbevia.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainDialogsTest {
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun signDialogClosesWhenTodayIsSignedAndMarksTheStreakOtherwise() {
        // Seven days; day n is worth n × 10 coins.
        val days = (1..7).map { SignList.Item("$it", "${it * 10}") }
        val signed = SignDialog.newInstance(SignList(SignList.Status("3", true), days))
        signed.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // With today already signed, the dialog removes itself as soon as it is added.
        assertFalse(signed.isAdded)

        // Three days signed and today not yet signed, so today is day 4.
        val open = SignDialog.newInstance(SignList(SignList.Status("3", false), days))
        open.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        val view = open.requireView()
        // Day 4's reward is 4 × 10 = 40 coins.
        assertEquals("签到成功，恭喜获得40金币", view.findViewById<TextView>(R.id.tv_sign_tips)!!.text.toString())
        val marked = listOf(R.id.signDay1Pre, R.id.signDay2Pre, R.id.signDay3Pre, R.id.signDay4Pre)
            .map { view.findViewById<View>(it)!!.visibility }
        // Days 1 to 3 are marked signed; day 4 is not.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), marked)
        view.findViewById<View>(R.id.signClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(open.isAdded)
    }

    @Test
    fun youthModeDialogNamesTheAppOpensYouthModeAndTellsItsClose() {
        // A shared instance, read again at the end to see whether it was replaced.
        val dialog = YouthModeDialog.instance
        var closed = false
        dialog.clickDismiss = object : YouthModeDialog.ClickDismiss {
            override fun onDismiss() {
                closed = true
            }
        }
        dialog.show(activity.supportFragmentManager)
        activity.supportFragmentManager.executePendingTransactions()
        // The dialog's text names the app, which contains "Live".
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv_content)!!.text.contains("Live"))
        dialog.requireView().findViewById<View>(R.id.llGoto)!!.performClick()
        // The go button opens the youth-mode start screen through the router.
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg == "no route for /Youth/YouthStartActivity" })
        dialog.requireView().findViewById<View>(R.id.tvClose)!!.performClick()
        assertTrue(closed)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(dialog, YouthModeDialog.instance) // the closed dialog is not shown again
    }
}
