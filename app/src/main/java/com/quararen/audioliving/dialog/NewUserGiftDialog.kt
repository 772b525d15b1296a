/*
 * Builds an AlertDialog around an inflated layout, loading the gift icon into it and showing the
 * count with an "x" in front, so 3 becomes "x3".
 */
package com.quararen.audioliving.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.utils.ImageLoader
import com.wandou.live.R

/** The new user's gift: its picture and number; receive asks the listener to claim it. */
class NewUserGiftDialog(context: Context, icon: String, num: Int, listener: OnReceiveListener) : AlertDialog(context) {
    /**
     * The view is filled before setView. A tap on receive only calls the listener and leaves the
     * dialog open, so closing it is up to the listener.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.audioliving_dialog_new_user_gift, null)
        ImageLoader.loadImage(context, icon, view.findViewById<ImageView>(R.id.gift_icon)!!)
        view.findViewById<TextView>(R.id.gift_num)!!.text = "x$num"
        view.findViewById<TextView>(R.id.gift_receive)!!.setOnClickListener { listener.onReceive() }
        setView(view)
    }

    interface OnReceiveListener {
        fun onReceive()
    }
}
