package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.google.gson.Gson
import com.quararen.ut.SpUtil

/**
 * The signed-in user and session, kept as JSON in SharedPreferences "user" ("userInfo", "loginModel").
 * A stored user info is what the splash signs in again with.
 */
object UserInfoManager {
    private const val SP_NAME = "user"
    private val gson = Gson()
    private var userInfo: UserInfo? = null
    private var loginModel: LoginModel? = null

    /** Loads what is stored. */
    fun init() {
        val sp = SpUtil.get(SP_NAME)
        userInfo = sp.getString("userInfo", null)?.let { gson.fromJson(it, UserInfo::class.java) }
        loginModel = sp.getString("loginModel", null)?.let { gson.fromJson(it, LoginModel::class.java) }
    }

    fun getUserInfo(): UserInfo? = userInfo

    fun getLoginModel(): LoginModel? = loginModel

    fun getUserId(): Int = userInfo?.uid?.toIntOrNull() ?: 0

    fun updateUserInfo(info: UserInfo) {
        userInfo = info
        SpUtil.get(SP_NAME).putString("userInfo", gson.toJson(info))
    }

    fun updateLoginModel(model: LoginModel) {
        loginModel = model
        SpUtil.get(SP_NAME).putString("loginModel", gson.toJson(model))
    }

    /** Forgets the user and session. */
    fun clear() {
        userInfo = null
        loginModel = null
        SpUtil.get(SP_NAME).putString("userInfo", null)
        SpUtil.get(SP_NAME).putString("loginModel", null)
    }

    fun setLastReferer(referer: String?) {
        SpUtil.get(SP_NAME).putString("lastReferer", referer)
    }
}
