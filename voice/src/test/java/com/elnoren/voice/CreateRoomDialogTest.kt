/*
 * Shows CreateRoomDialog on a bare activity, taps the party choice and checks that only
 * onCreateParty ran and that the dialog left its fragment manager.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import com.elnoren.voice.dialog.CreateRoomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreateRoomDialogTest {
    @Test
    fun choicesReachTheListenerAndCloseTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = ArrayList<String>()
        val dialog = CreateRoomDialog()
        dialog.setListener(object : CreateRoomDialog.CreateTypeListener {
            override fun onCreateRadio() {
                chosen.add("radio")
            }

            override fun onCreateParty() {
                chosen.add("party")
            }
        })
        dialog.show(activity.supportFragmentManager, "create")
        // show commits a fragment transaction, so the looper runs before the view is read.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.view!!.findViewById<android.view.View>(R.id.tv_create_party)!!.performClick()
        // Dismissal is also committed through the looper, so isAdded is checked only after it
        // runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("party"), chosen)
        assertFalse(dialog.isAdded)
    }
}
