/*
 * One shared manager. The user-status listener and the user info provider live in the companion,
 * so they are shared too and must be set before init runs. init starts the IM SDK and signs in,
 * and it only logs the result.
 */
package com.galmeto.im

import android.content.Context
import com.quararen.logger.LogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/** The IM: [init] signs in the user that the [UserinfoProvider] gives, with its signature. */
class IMManager private constructor() {
    companion object {
        private val instance = IMManager()
        private var userStatusListener: UserStatusListener? = null
        private var userinfoProvider: UserinfoProvider? = null

        @JvmStatic
        fun getInstance(): IMManager = instance

        @JvmStatic
        fun setUserStatusListener(listener: UserStatusListener) {
            userStatusListener = listener
        }

        @JvmStatic
        fun setUserinfoProvider(provider: UserinfoProvider) {
            userinfoProvider = provider
        }
    }

    fun init(context: Context) {
        // Without a provider, init returns before the SDK is initialised.
        val provider = userinfoProvider ?: return
        TIMManager.getInstance().init(context)
        TIMManager.getInstance().login(provider.getUid(), provider.getSig(), object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                // A failed sign-in is logged with its code and is not retried.
                LogUtil.e("IM login failed: $code $desc")
            }

            override fun onSuccess() {
                LogUtil.d("IM login " + provider.getUid())
            }
        })
    }
}
