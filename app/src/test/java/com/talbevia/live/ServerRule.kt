package com.talbevia.live

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.server.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The server stand-in on a free port with stubs/server/data/start.json, and the host-config setting
 * pointing at it, as the start command sets it, with the API base an earlier launch kept.
 */
class ServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(Paths.get(System.getProperty("live.root", ".."), "stubs/server/data/start.json"), 0)
        RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
            .putString("host_config", server.url() + "/config/host")
            .putString("host_url", server.url() + "/api/") // the API base an earlier launch kept
            .commit()
        // the process outlives a test here: forget what an earlier one left in memory
        EnvironmentConfig.HOST_CONFIG = null
        UserInfoManager.init()
        GuildInfoManager::class.java.getDeclaredField("organizeUserType").apply { isAccessible = true }.set(null, null)
    }

    override fun after() {
        server.stop()
    }

    /** Runs the main looper until [done], waiting for server replies. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out; requests: ${server.requests()}" }
            Thread.sleep(10)
        }
    }
}
