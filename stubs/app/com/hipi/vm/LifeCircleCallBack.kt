// Stand-in for com.hipi.vm, which is not served: a result callback bound to a lifecycle. A result that
// comes after the owner is destroyed is dropped.
package com.hipi.vm

import androidx.lifecycle.Lifecycle

class LifeCircleCallBack<T>(private val lifecycle: Lifecycle, private val callback: (T) -> Unit) {
    fun onSuccess(result: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            callback(result)
        }
    }
}
