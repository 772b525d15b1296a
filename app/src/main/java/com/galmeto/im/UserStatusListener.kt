package com.galmeto.im

/** Hears when the IM signs the user out. */
interface UserStatusListener {
    fun onForceOffline()
}
