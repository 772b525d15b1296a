/*
 * Adapts the generic network Callback to BaseBean results by forwarding each success to
 * handleSuccess, which does nothing, and ignoring errors.
 */
package com.elnoren.chatting.ui.fragment

import com.elnoren.common.bean.BaseBean
import com.elnoren.common.net.Callback

class BaseBeanCallback internal constructor() : Callback<Any> {
    fun handleSuccess(code: Int, bean: BaseBean, index: Int) {}
    override fun isAlive(): Boolean {
        return super.isAlive()
    }

    override fun onSuccess(code: Int, data: Any, index: Int) {
        // The cast throws ClassCastException when data is not a BaseBean.
        handleSuccess(code, data as BaseBean, index)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
    }
}
