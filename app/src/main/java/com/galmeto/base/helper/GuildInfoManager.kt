package com.galmeto.base.helper

/** The user's guild: none (normal) until a guild group id is known. */
object GuildInfoManager {
    private var groupId = ""

    fun isNormal(): Boolean = groupId.isEmpty()

    fun getGroupId(): String = groupId
}
