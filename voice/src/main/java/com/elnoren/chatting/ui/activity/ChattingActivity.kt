package com.elnoren.chatting.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * The chat room's screen, for the room id it is given.
 */
class ChattingActivity : AppCompatActivity() {
    companion object {
        fun newIntent(context: Context, roomId: String): Intent =
                Intent(context, ChattingActivity::class.java).putExtra("room_id", roomId)
    }
}
