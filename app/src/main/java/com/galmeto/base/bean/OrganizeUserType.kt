package com.galmeto.base.bean

/** The user's place in guilds ([com.galmeto.base.constants.UserType]) and, for a guild member, the guild's IM group id. */
data class OrganizeUserType(val organize_user_type: Int = 0, val group_id: String = "")
