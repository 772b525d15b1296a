package com.quararen.im.helper

/**
 * Hands the messages of one IM group to the handler of each message type, while registered. The IM
 * client delivers a group's messages through [onGroupMessage].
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

    companion object {
        private val registered = ArrayList<ImMsgHelper>()

        fun onGroupMessage(groupId: String, type: Int, data: String) {
            registered.filter { it.groupId == groupId }.forEach { it.handlers[type]?.handle(data) }
        }
    }
}
