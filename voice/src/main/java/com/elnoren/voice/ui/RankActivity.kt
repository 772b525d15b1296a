package com.elnoren.voice.ui

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * The rank screen; the radio station's create button opens it with type 1.
 */
class RankActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context?, type: Int) {
            context?.startActivity(Intent(context, RankActivity::class.java).putExtra("type", type))
        }
    }
}
