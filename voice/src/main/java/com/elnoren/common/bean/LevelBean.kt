package com.elnoren.common.bean

/**
 * A user's wealth or charm level ([UserInfo.wealth_level], [UserInfo.charm_level]).
 */
data class LevelBean(var grade: Int = 0)
