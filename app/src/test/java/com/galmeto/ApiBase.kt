package com.galmeto

import com.talbevia.live.ServerRule
import org.robolectric.RuntimeEnvironment

/** The API base that the splash keeps from the host config, for screens started on their own. */
fun ServerRule.keepApiBase() {
    RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
        .putString("host_url", server.url() + "/api/").commit()
}
