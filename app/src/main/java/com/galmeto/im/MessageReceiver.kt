package com.galmeto.im

/** Receives IM messages and hands each to the registered parsers. */
object MessageReceiver {
    private val parsers = mutableListOf<Any>()

    fun registerParser(parser: Any) {
        parsers.add(parser)
    }
}
