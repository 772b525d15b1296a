package com.elnoren.voice.ui.search

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * The search screen; the radio station's search button opens it for radio rooms.
 */
class SearchActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context?, isRadio: Boolean) {
            context?.startActivity(Intent(context, SearchActivity::class.java).putExtra("isRadio", isRadio))
        }
    }
}
