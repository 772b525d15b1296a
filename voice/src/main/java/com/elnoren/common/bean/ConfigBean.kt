package com.elnoren.common.bean

/**
 * The app's settings from the server: new_main, the address of its web pages.
 */
data class ConfigBean(var new_main: String = "")
