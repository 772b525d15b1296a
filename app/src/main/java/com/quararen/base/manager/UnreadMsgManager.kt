package com.quararen.base.manager

/** The number of unread messages, told to each listener when it changes. */
object UnreadMsgManager {
    private val listeners = ArrayList<OnUnreadChangeListener>()

    fun addListener(listener: OnUnreadChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnUnreadChangeListener) {
        listeners.remove(listener)
    }

    fun setUnreadNum(num: Int) {
        listeners.toList().forEach { it.onUnreadChange(num) }
    }

    interface OnUnreadChangeListener {
        fun onUnreadChange(num: Int)
    }
}
