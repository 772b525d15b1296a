/*
 * Holds the sign-in listeners, but only sign-out is announced here. The user passed along is the
 * stored login model, or, when none is stored, a model holding just the current user id.
 */
package com.quararen.base.manager.login

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager

/** Tells the listeners of sign-in and sign-out. */
object LoginManager {
    private val listeners = ArrayList<LoginListener>()

    fun addLoginListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun removeLoginListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    fun logout() {
        val user = UserInfoManager.getLoginModel() ?: LoginModel(UserInfoManager.getUserId())
        // Iterates over a copy, so a listener may unregister itself inside onLogout.
        listeners.toList().forEach { it.onLogout(user) }
    }

    interface LoginListener {
        fun onLogin(user: LoginModel)

        fun onLogout(user: LoginModel)

        fun onLoginCancel()
    }
}
