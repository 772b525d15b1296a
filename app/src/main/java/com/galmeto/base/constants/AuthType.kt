package com.galmeto.base.constants

/** A user's real-name authentication state, as the server gives it in UserInfo.authStatus. */
enum class AuthType(val type: Int) {
    OK(1)
}
