/*
 * Single shared click listener that opens the "/app/guard" route through ARouter, passing the
 * current room id as an Int extra named "room_id".
 */
package com.elnoren.chatting.ui.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elnoren.chatting.ChattingManager

internal object GuardRoomClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance()
                .build("/app/guard")
                .withInt("room_id", ChattingManager.getRoomId().toInt())
                .navigation()
    }
}
