/*
 * Saves a list of ChatListBean as Gson JSON under one preference key and reads it back, giving an
 * empty list when the key holds nothing.
 */
package com.elnoren.voice.util

import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.common.util.PrefUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps the last hot list, shown again when a later request fails.
 */
object RoomUtils {
    private const val KEY = "hot_rooms"

    fun saveChatListBeans(list: ArrayList<ChatListBean>) {
        // Each save replaces the whole stored list.
        PrefUtils.instance.put(KEY, Gson().toJson(list))
    }

    fun getChatListBeanList(): List<ChatListBean> {
        val text = PrefUtils.instance.getString(KEY) ?: return ArrayList()
        return Gson().fromJson(text, object : TypeToken<ArrayList<ChatListBean>>() {}.type)
    }
}
