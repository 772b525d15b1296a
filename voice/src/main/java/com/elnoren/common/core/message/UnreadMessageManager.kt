package com.elnoren.common.core.message

import com.elnoren.common.bean.event.C2CMsgBean
import com.elnoren.common.core.callback.ImMessageCallback
import com.elnoren.common.util.UserManager
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import org.greenrobot.eventbus.EventBus

/**
 * The user's IM: hands each group message's text to the listeners that pages add while they are
 * shown, counts the private messages that come to the user (posting a [C2CMsgBean] for each) and sends
 * the user's private messages.
 */
object UnreadMessageManager : TIMMessageListener {
    private val listeners = ArrayList<MessageListener>()
    private var unreadCount = 0

    init {
        TIMManager.getInstance().addMessageListener(this)
    }

    fun addListener(listener: MessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: MessageListener) {
        listeners.remove(listener)
    }

    /** The user is gone: no page hears the messages any more. */
    fun logout() {
        listeners.clear()
    }

    fun getUnreadCount(): Int = unreadCount

    fun sendText(userId: String, text: String, callback: ImMessageCallback) {
        val message = TIMMessage(TIMConversationType.C2C, userId, UserManager.getUserId().toString(), text)
        TIMManager.getInstance().sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) = callback.onError(code, desc)

            override fun onSuccess(value: TIMMessage) = callback.onSuccess(value)
        })
    }

    override fun onNewMessages(messages: List<TIMMessage>): Boolean {
        for (message in messages) {
            if (message.conversationType == TIMConversationType.C2C) {
                if (message.peer == UserManager.getUserId().toString()) {
                    unreadCount++
                    EventBus.getDefault().post(C2CMsgBean(0, message.text, message))
                }
            } else {
                ArrayList(listeners).forEach { it.onMessage(message.text) }
            }
        }
        return true
    }
}
