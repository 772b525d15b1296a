package com.elnoren.chatting.bean

/**
 * A page of the user's music: each song's name and singer.
 */
data class NetMusciBean(var list: ArrayList<Music> = ArrayList()) {
    data class Music(var name: String = "", var singer: String = "")
}
