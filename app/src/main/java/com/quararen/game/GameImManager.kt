package com.quararen.game

/** The games' IM: set up while the main screen lives. */
class GameImManager private constructor() {
    private var ready = false

    fun init() {
        ready = true
    }

    fun release() {
        ready = false
    }

    companion object {
        val instance = GameImManager()
    }
}
