package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserType
import com.galmeto.base.constants.UserType

/** The user's guild type as last asked: normal (no guild) until one is known; a guild's group id. */
object GuildInfoManager {
    var organizeUserType: OrganizeUserType? = null
        private set

    fun updateOrganizeUserType(type: OrganizeUserType) {
        organizeUserType = type
    }

    fun isNormal(): Boolean = (organizeUserType?.organize_user_type ?: UserType.Normal.getType()) == UserType.Normal.getType()

    fun getGroupId(): String = organizeUserType?.group_id ?: ""
}
