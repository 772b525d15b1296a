package com.quararen.im.helper

import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener

/**
 * Hands the messages of one IM group to the handler of each message type, while registered. The IM
 * client delivers a group's messages, each a JSON `{"type": <MsgType value>, "data": <text>}`, through
 * [onGroupMessage].
 */
class ImMsgHelper {
    var groupId = ""
    private val handlers = HashMap<Int, ImMsgHandler>()

    fun addHandler(type: Int, handler: ImMsgHandler) {
        handlers[type] = handler
    }

    fun register() {
        registered.add(this)
    }

    fun unregister() {
        registered.remove(this)
    }

    interface ImMsgHandler {
        fun handle(data: String)
    }

    private class GroupMsg(val type: Int = 0, val data: String = "")

    companion object {
        private val registered = ArrayList<ImMsgHelper>()
        private val imListener = TIMMessageListener { messages ->
            messages.filter { msg -> msg.conversationType == TIMConversationType.Group && registered.any { it.groupId == msg.peer } }
                .forEach { Gson().fromJson(it.text, GroupMsg::class.java).let { msg -> onGroupMessage(it.peer, msg.type, msg.data) } }
            false
        }

        init {
            TIMManager.getInstance().addMessageListener(imListener)
        }

        fun onGroupMessage(groupId: String, type: Int, data: String) {
            registered.filter { it.groupId == groupId }.forEach { it.handlers[type]?.handle(data) }
        }
    }
}
