/*
 * Puts a bare ListView on screen and fetches the users of the room id held by ChattingManager. It
 * fills the list with their nicknames. A tap returns RESULT_OK with that user's extras and closes
 * the screen. An error only shows a toast and leaves the empty list open.
 */
package com.elnoren.chatting.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.bean.UserInfoList
import com.elnoren.chatting.net.NetService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ToastUtils

/**
 * The users in the room; the one picked goes back to the room (nickname, user_id, face).
 */
class RoomUsersActivity : AppCompatActivity() {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, RoomUsersActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        NetService.getInstance(this).getUserList(ChattingManager.getRoomId(), object : Callback<UserInfoList> {
            override fun onSuccess(page: Int, data: UserInfoList, code: Int) {
                // The rows are built by mapping data.list in order, so a row's position is also
                // that user's index in data.list.
                list.adapter = ArrayAdapter(this@RoomUsersActivity, android.R.layout.simple_list_item_1, data.list.map { it.nickname })
                list.setOnItemClickListener { _, _, position, _ ->
                    val user = data.list[position]
                    setResult(Activity.RESULT_OK, Intent().putExtra("nickname", user.nickname)
                            .putExtra("user_id", user.user_id).putExtra("face", user.face))
                    finish()
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showError(this@RoomUsersActivity, msg)
            }

            // Turns false once finish() has been called.
            override fun isAlive(): Boolean = !isFinishing
        })
    }
}
