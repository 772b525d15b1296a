/*
 * A plain dialog with two text rows. Each tap closes the dialog and then calls the matching
 * listener method. The listener is optional and set after construction, so a tap with none set
 * only closes the dialog.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.elnoren.chatting.R

/**
 * The music icon's choices: close the music or open the music list.
 */
class MusicOptionDialog(context: Context) : Dialog(context) {

    interface OnOptionListener {
        fun onCloseMusic()

        fun onOpenMusicList()
    }

    private var listener: OnOptionListener? = null

    fun setOnOptionListener(listener: OnOptionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_music_option)
        findViewById<TextView>(R.id.close_music_tv)!!.setOnClickListener {
            // dismiss runs before the callback, so the listener acts after this dialog is closed.
            dismiss()
            listener?.onCloseMusic()
        }
        findViewById<TextView>(R.id.music_list_tv)!!.setOnClickListener {
            dismiss()
            listener?.onOpenMusicList()
        }
    }
}
