package com.quararen.living

/** A message of the room the user is in; [action] is a MsgType value. */
class RoomMsg(private val action: Int) {
    fun getAction() = action
}
