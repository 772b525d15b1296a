package com.elnoren.chatting.bean

/**
 * A page of the user's music: each song's id, name, singer and address.
 */
data class NetMusciBean(var list: ArrayList<Music> = ArrayList()) {
    data class Music(var id: Int = 0, var name: String = "", var singer: String = "", var url: String = "")
}
