package com.talbevia.live.event

/** Asks the home tab to show its page at [position]. */
class EventCurrentFragment(val position: Int)
