package com.galmeto.base.constants

/** Names of the SharedPreferences files. */
object SPConstant {
    object AppConfig {
        const val spName = "app_config"
    }

    object User {
        const val spName = "user"
    }
}
