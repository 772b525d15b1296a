package com.galmeto.base.bean

/** How many entries a group-management lookup found. */
data class GroupManageCount(val countNum: Int = 0)
