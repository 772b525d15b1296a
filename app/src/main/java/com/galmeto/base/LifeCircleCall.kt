package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** A result handed to [call] only while [owner] is not destroyed. */
class LifeCircleCall<T>(private val owner: LifecycleOwner, private val call: (T) -> Unit) {
    fun onResult(result: T) {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            call(result)
        }
    }
}
