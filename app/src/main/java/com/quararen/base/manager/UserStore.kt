package com.quararen.base.manager

import com.galmeto.base.helper.UserInfoManager
import com.quararen.base.been.UserInfo

/** The signed-in user: the id kept by the login, and the account info last read from the server. */
object UserStore {
    private var userInfo: UserInfo? = null

    fun getUserId(): String = UserInfoManager.getUserId().toString()

    fun getUserInfo(): UserInfo? = userInfo

    fun updateUserInfo(info: UserInfo) {
        userInfo = info
    }
}
