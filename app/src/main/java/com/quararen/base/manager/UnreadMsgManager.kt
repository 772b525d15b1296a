/*
 * Registers itself with the IM client the first time the object is used. On every incoming batch
 * it recounts the unread messages through UnreadMsgHelper and pushes the total to each listener.
 */
package com.quararen.base.manager

import com.galmeto.module.chat.UnreadMsgHelper
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener

/** The number of unread messages, counted again as each IM message arrives and told to each listener. */
object UnreadMsgManager : TIMMessageListener {
    private val listeners = ArrayList<OnUnreadChangeListener>()

    init {
        TIMManager.getInstance().addMessageListener(this)
    }

    fun addListener(listener: OnUnreadChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnUnreadChangeListener) {
        listeners.remove(listener)
    }

    fun setUnreadNum(num: Int) {
        // Iterates over a copy, so a listener may add or remove listeners while it is being told.
        listeners.toList().forEach { it.onUnreadChange(num) }
    }

    override fun onNewMessages(messages: List<TIMMessage>): Boolean {
        UnreadMsgHelper.instance.refresh()
        setUnreadNum(UnreadMsgHelper.instance.unreadNum.toInt())
        // Returning false lets the IM client pass the same messages on to its other listeners.
        return false
    }

    interface OnUnreadChangeListener {
        fun onUnreadChange(num: Int)
    }
}
