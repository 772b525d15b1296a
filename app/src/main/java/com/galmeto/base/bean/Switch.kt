package com.galmeto.base.bean

/** A server switch. */
data class Switch(val isSwitchs: Boolean = false)
