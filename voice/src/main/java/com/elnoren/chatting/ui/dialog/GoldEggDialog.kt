/*
 * Fills the options layout with four rows, each calling one listener method while the dialog stays
 * open, then appends a TextView for the last result. showSmashResult shows the dialog and writes
 * the counts as "+new / total", so 3 and 10 give "+3 / 10". reset clears that text.
 */
package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoren.chatting.R

/**
 * The gold-egg game: its ranking, jackpot, winning records and rules, and the result of a smash.
 */
class GoldEggDialog(context: Context, private val listener: GoldEggDialogListener) : Dialog(context) {
    interface GoldEggDialogListener {
        fun showEggsRanking()

        fun showJackpot()

        fun showWinningRecord()

        fun showEggsRule()

        fun playSmashAnimation(type: Int, newEggs: Int, totalEggs: Int)
    }

    /**
     * Null until onCreate runs, so the null-safe writes below do nothing before the dialog is
     * first shown.
     */
    private var result: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_options)
        val options = findViewById<LinearLayout>(R.id.options_layout)
        options.addOption("排行榜") { listener.showEggsRanking() }
        options.addOption("奖池") { listener.showJackpot() }
        options.addOption("中奖记录") { listener.showWinningRecord() }
        options.addOption("规则") { listener.showEggsRule() }
        result = TextView(context)
        options.addView(result)
    }

    /** Shows the game afresh, without the last result. */
    fun reset() {
        // Before the first show, result is still null and this does nothing.
        result?.text = ""
    }

    fun showSmashResult(type: Int, newEggs: Int, totalEggs: Int) {
        // On the first call, show() runs onCreate before returning, so result already exists when
        // the next line writes to it.
        show()
        result?.text = "+$newEggs / $totalEggs"
    }
}
