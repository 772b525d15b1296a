/*
 * Reads the "room_id" extra that newIntent puts on the intent and asks NetService for that room's
 * info. On success it creates a ChattingFragment for the room, places it in room_container and
 * keeps it in room. On error it shows the message and closes. Permission results and key presses
 * are passed on to that fragment. Until the fetch succeeds, room is null, so they reach only the
 * base class.
 */
package com.elnoren.chatting.ui.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.fragment.ChattingFragment
import com.elnoren.common.core.BaseActivity
import com.elnoren.common.net.Callback
import com.elnoren.common.util.ToastUtils

/**
 * The chat room's screen, for the room id it is given: loads the room, shows it, and closes when the
 * room is left.
 */
class ChattingActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context, roomId: String): Intent =
                Intent(context, ChattingActivity::class.java).putExtra("room_id", roomId)
    }

    /**
     * Stays null until the room info has loaded and the fragment has been placed; every use goes
     * through a null-safe call.
     */
    private var room: ChattingFragment? = null

    override fun getLayoutId(): Int = R.layout.chatting_activity_room

    override fun initData() {
        NetService.getInstance(this).getChatRoomInfo(intent.getStringExtra("room_id"), object : Callback<ChatRoomInfo> {
            override fun onSuccess(page: Int, data: ChatRoomInfo, code: Int) {
                val fragment = ChattingFragment.newInstance(data)
                fragment.setStatusListener(object : ChattingFragment.ChatCallback {
                    override fun onResult(face: String, name: String) = finish()

                    override fun onDismiss() = finish()

                    override fun onRefresh() {}
                })
                // commitNow attaches the fragment synchronously, so it is already in place when
                // the next line stores it in room.
                supportFragmentManager.beginTransaction().replace(R.id.room_container, fragment).commitNow()
                room = fragment
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showError(this@ChattingActivity, msg)
                finish()
            }

            override fun isAlive(): Boolean = isActivityAlive()
        })
    }

    /** The room asks for its permissions through this activity, so the answers go on to it. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        room?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The fragment sees the key first. If there is no fragment yet, room?.onKeyDown gives null,
     * and null == true is false, so the base class handles the key exactly as it does when the
     * fragment returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
            room?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
}
