/*
 * Checks that VoiceSettingDialog shows the voice type, record volume and ear-monitoring setting
 * stored in ChattingManager.AppPrefs, and that changes made in it are stored without any save
 * step. The preferences are set before show, so they are in place when the dialog builds its
 * views. Afterwards, the type, the background-music volume and both switches are changed from code
 * and read straight back from AppPrefs.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.SeekBar
import android.widget.Switch
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceSettingDialogTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun storedSettingsShowAndChangesAreKept() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Type 3 must select child 3 of the seven rows, so a type matches its row's index.
        ChattingManager.AppPrefs.setVoiceType(3)
        ChattingManager.AppPrefs.setRecordVolume(40)
        ChattingManager.AppPrefs.setEarMonitoringEnabled(true)
        val dialog = VoiceSettingDialog()
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.view!!
        val types = view.findViewById<RecyclerView>(R.id.voice_rl)!!
        // childCount can count every type because all seven rows are laid out at once.
        assertEquals(7, types.childCount)
        assertTrue(types.getChildAt(3).isSelected)
        assertEquals(40, view.findViewById<SeekBar>(R.id.record_volume_seekbar)!!.progress)
        assertTrue(view.findViewById<Switch>(R.id.ear_monitoring_st)!!.isChecked)

        types.getChildAt(5).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // These values are set from code rather than by touch, and the test still expects each one
        // to be stored.
        view.findViewById<SeekBar>(R.id.bgm_volume_seekbar)!!.progress = 25
        view.findViewById<Switch>(R.id.voice_st)!!.isChecked = false
        view.findViewById<Switch>(R.id.ear_monitoring_st)!!.isChecked = false
        assertEquals(5, ChattingManager.AppPrefs.getVoiceType())
        assertTrue(types.getChildAt(5).isSelected)
        assertFalse(types.getChildAt(3).isSelected)
        assertEquals(25, ChattingManager.AppPrefs.getBgmVolume())
        assertFalse(ChattingManager.AppPrefs.isVoiceEnabled())
        assertFalse(ChattingManager.AppPrefs.isEarMonitoringEnabled())
    }
}
