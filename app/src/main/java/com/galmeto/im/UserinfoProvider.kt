package com.galmeto.im

/** The signed-in user as the IM shows it, read at each call. */
interface UserinfoProvider {
    fun getUid(): String

    fun getNickname(): String

    fun getAvatar(): String

    fun getLevel(): Int

    fun getSig(): String

    fun getStaticUrl(): String
}
