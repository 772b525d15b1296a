package com.quararen.base.config

import android.content.Context
import com.quararen.ut.AppCache

/**
 * The user's own settings and marks, kept on the device: the minor (teen) mode, when the daily dialogs
 * were last shown, whether the new-user gift was taken and whether the profile still needs completing.
 */
object MinorModeManager {
    private val preferences
        get() = AppCache.getContext().getSharedPreferences("minor_mode", Context.MODE_PRIVATE)

    /** 1 while the minor mode is on. */
    fun getMinorMode(): Int = preferences.getInt("minor_mode", 0)

    fun getUnlockDiamondsDialogTime(): Long = preferences.getLong("unlock_diamonds_dialog_time", 0)

    fun setUnlockDiamondsDialogTime(time: Long) {
        preferences.edit().putLong("unlock_diamonds_dialog_time", time).apply()
    }

    fun getFirstRechargeShowTime(): Long = preferences.getLong("first_recharge_show_time", 0)

    fun setFirstRechargeShowTime(time: Long) {
        preferences.edit().putLong("first_recharge_show_time", time).apply()
    }

    fun setNewUserGiftReceived(received: Boolean) {
        preferences.edit().putBoolean("new_user_gift_received", received).apply()
    }

    fun needPerfectInfo(): Boolean = preferences.getBoolean("need_perfect_info", false)
}
