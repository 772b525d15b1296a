/*
 * Checks that choosing the music list in MusicOptionDialog closes that dialog and, through the
 * option listener, opens MusicDialog, which loads the user's songs from page 1 of getMyMusicList.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.elnoren.chatting.R
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.MusicOptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicDialogTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun theMusicListOpensFromTheOptionsWithTheUsersSongs() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val musicDialog = MusicDialog()
        val options = MusicOptionDialog(activity)
        options.setOnOptionListener(object : MusicOptionDialog.OnOptionListener {
            override fun onCloseMusic() {
            }

            override fun onOpenMusicList() {
                // This listener is the only link from the option dialog to the music list.
                musicDialog.show(activity.supportFragmentManager)
            }
        })
        options.show()
        options.findViewById<TextView>(R.id.music_list_tv)!!.performClick()
        // The looper run lets MusicDialog's fragment transaction commit, so its view exists
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(options.isShowing)
        val songs = musicDialog.view!!.findViewById<RecyclerView>(R.id.music_rv)!!
        // The rows are counted as laid-out children once the canned answer arrives, and the second
        // one must be the song named on the next line.
        rule.idleUntil { songs.childCount == 2 }
        assertEquals("夜曲", songs.getChildAt(1).findViewById<TextView>(R.id.tv_music_name)!!.text.toString())
        assertEquals(true, rule.server.requests().any { it.contains("getMyMusicList") && it.contains("page=1") })
    }
}
