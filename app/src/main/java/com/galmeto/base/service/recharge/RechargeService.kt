/*
 * Reports the recharge kind the user starts by posting it to the server with the current user id.
 */
package com.galmeto.base.service.recharge

import android.annotation.SuppressLint
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.helper.UserInfoManager

/** Tells the server which kind of recharge the user starts. */
object RechargeService {
    @SuppressLint("CheckResult")
    @JvmStatic
    fun recharge(type: Int) {
        // Fire and forget: success is ignored and errors are only printed. With no signed-in user
        // the uid sent is "0".
        ReposityManager.getInstance().getReposity(RechargeReposity::class.java)
            .rechargeType(UserInfoManager.getUserId().toString(), type)
            .subscribe({}, { it.printStackTrace() })
    }
}
