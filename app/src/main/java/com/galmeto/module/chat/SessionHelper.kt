/*
 * One shared instance, built eagerly; init only switches its ready flag on.
 */
package com.galmeto.module.chat

/** The chat sessions' setup. */
class SessionHelper private constructor() {
    private var ready = false

    fun init() {
        ready = true
    }

    companion object {
        val instance = SessionHelper()
    }
}
