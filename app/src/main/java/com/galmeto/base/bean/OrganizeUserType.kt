package com.galmeto.base.bean

/** The user's place in guilds ([com.galmeto.base.constants.UserType]). */
data class OrganizeUserType(val organize_user_type: Int = 0)
