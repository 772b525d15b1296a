package com.galmeto.base.bean

/** The list positions the user has unlocked. */
data class ClickListPositionBean(val list: List<String> = emptyList())
