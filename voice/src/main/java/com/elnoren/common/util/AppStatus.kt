package com.elnoren.common.util

import com.elnoren.common.core.message.UnreadMessageManager

/**
 * Whether the voice version can make its requests: a user is signed in.
 */
object AppStatus {
    fun isAvailable(): Boolean = UserManager.ShareDefaults.getUserId() != 0

    /** The account can no longer be used: forgets the login and ends the user's IM. */
    fun logout() {
        UserManager.ShareDefaults.clear()
        UnreadMessageManager.logout()
    }
}
