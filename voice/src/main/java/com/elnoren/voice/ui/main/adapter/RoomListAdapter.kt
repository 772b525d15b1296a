package com.elnoren.voice.ui.main.adapter

import android.app.Activity

/**
 * The newest rooms, one to a row, shown and entered as the hot rooms are.
 */
class RoomListAdapter(activity: Activity) : HotRoomAdapter(activity)
