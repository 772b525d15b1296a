package com.elnoren.chatting.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * The making-friends broadcast screen; the hot list's broadcast line opens it.
 */
class MakingFriendsActivity : AppCompatActivity() {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MakingFriendsActivity::class.java)
    }
}
