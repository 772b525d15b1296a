package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserType

/** The user's guild: none (normal) until a guild group id is known; the user's guild type as last asked. */
object GuildInfoManager {
    private var groupId = ""
    var organizeUserType: OrganizeUserType? = null
        private set

    fun updateOrganizeUserType(type: OrganizeUserType) {
        organizeUserType = type
    }

    fun isNormal(): Boolean = groupId.isEmpty()

    fun getGroupId(): String = groupId
}
