/*
 * Checks the protocol screen's switch. It starts checked, and a click unchecks it, changes the
 * tv_content label and stores isOpen=false under "ProtocolActivity". A second launch reads that
 * stored false, and a click there stores true again.
 */
package com.galmeto.moudule.user.setting

import android.widget.CheckBox
import android.widget.TextView
import com.galmeto.moudule.user.R
import com.quararen.ut.SpUtil
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolActivityTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Each call builds a new activity, so the second launch reads only what was stored, not state
     * left on the first screen.
     */
    private fun launch() = Robolectric.buildActivity(ProtocolActivity::class.java).setup().get()

    @Test
    fun switchIsStoredAndItsLabelFollows() {
        val screen = launch()
        val switch = screen.findViewById<CheckBox>(R.id.cb_protocol_switch)!!
        assertTrue(switch.isChecked)
        switch.performClick()
        // The asserted label is the one shown while the switch is off.
        assertEquals("开启个性化推荐", screen.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        // The default passed to getBoolean is true, so false here can only come from the stored
        // value.
        assertFalse(SpUtil.get("ProtocolActivity").getBoolean("isOpen", true))

        val again = launch().findViewById<CheckBox>(R.id.cb_protocol_switch)!!
        assertFalse(again.isChecked)
        again.performClick()
        // Here the default is false, so true can only come from the click writing it.
        assertTrue(SpUtil.get("ProtocolActivity").getBoolean("isOpen", false))
    }
}
