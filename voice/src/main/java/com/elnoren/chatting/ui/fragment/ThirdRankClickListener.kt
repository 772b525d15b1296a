/*
 * Posts a ShowUserCardBean on the default EventBus with the user_id of entry 2 of the list it
 * holds, so that list needs at least three entries.
 */
package com.elnoren.chatting.ui.fragment

import android.view.View

import com.elnoren.chatting.bean.RankBean
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.common.bean.UserInfo
import org.greenrobot.eventbus.EventBus

internal class ThirdRankClickListener(private val list: List<RankBean>) : View.OnClickListener {

    override fun onClick(v: View) {
        // 点击后弹出用户信息卡片
        EventBus.getDefault().post(ShowUserCardBean(UserInfo(user_id = list[2].user_id)))
    }
}
