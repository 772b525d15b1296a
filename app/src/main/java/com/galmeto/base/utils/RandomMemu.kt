package com.galmeto.base.utils

/** The bottom bar's labels. */
object RandomMemu {
    fun getMy(): String = "我的"
}
