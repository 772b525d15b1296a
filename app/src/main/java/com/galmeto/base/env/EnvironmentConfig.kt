package com.galmeto.base.env

import android.net.Uri
import com.galmeto.base.R
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.base.manager.login.LoginManager
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil

/**
 * Server addresses. [HOST_CONFIG], the address of the host config, is a setting: SharedPreferences
 * "env_config", key "host_config", else the string resource host_config. [HOST_URL], the API base, comes
 * from the last host config the app read, kept in the same file; before any, the host config's own server.
 */
object EnvironmentConfig {
    private const val SP_NAME = "env_config"

    var IS_BEAUTY_INIT = false
    const val TX_LICENCE = "YOUR_TX_LICENCE_URL"
    const val TX_KEY = "YOUR_TX_LICENCE_KEY"

    /** The room the daily-draw page stands for, from the user's common config. */
    var fakeRoomId: String? = null

    var HOST_CONFIG: String? = null
        get() = field ?: SpUtil.get(SP_NAME).getString("host_config", null)
            ?: AppCache.getContext().getString(R.string.host_config)

    val HOST_URL: String
        get() = SpUtil.get(SP_NAME).getString("host_url", null)
            ?: Uri.parse(HOST_CONFIG).buildUpon().path("/").clearQuery().build().toString()

    var isUseGiftShell = false

    /** Where the server's static files are. */
    val STATIC: String
        get() = Uri.parse(HOST_URL).buildUpon().path("/static/").build().toString()

    /** Ends the session: the sign-out is told to LoginManager's listeners, then the stored login is forgotten. */
    fun onLogout(type: Int) {
        LoginManager.logout()
        UserInfoManager.clear()
    }

    /** Keeps the host config's API base for this and later launches. */
    fun updateCahceConfig(config: HostConfig) {
        SpUtil.get(SP_NAME).putString("host_url", config.host_url)
    }
}
