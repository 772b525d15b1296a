package com.elnoren.voice

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.Consts
import com.elnoren.common.bean.ImDevelopBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.AppContext
import com.google.gson.Gson
import com.talbevia.server.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Paths

/**
 * The server stand-in on a free port with stubs/server/data/start.json, the API-base setting pointing at
 * it, a signed-in user (USER_ID) with the IM settings as the login stores them, and ARouter started as
 * the host app starts it.
 */
class ServerRule : ExternalResource() {
    companion object {
        const val USER_ID = 10086
        const val BIG_GROUP = "big_group"
        private var routerStarted = false

        /** The API base at [url], the signed-in [user] when given, and ARouter started (also the start command's). */
        fun setUp(url: String, user: Int?) {
            val app = RuntimeEnvironment.getApplication()
            app.getSharedPreferences("env_config", 0).edit().putString("api_url", "$url/api/").commit()
            if (user != null) app.getSharedPreferences("voice_prefs", 0).edit()
                .putString("user_info", Gson().toJson(UserInfo(user, "me")))
                .putString("im_develop", Gson().toJson(ImDevelopBean(BIG_GROUP))).commit()
            AppContext.init(app)
            if (!routerStarted) {
                // ARouter reads its route classes from dex files; on the JVM their names go into its cache
                val names = File(ServerRule::class.java.getResource("/" + Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/'))!!.toURI())
                    .list()!!.map { Consts.ROUTE_ROOT_PAKCAGE + "." + it.removeSuffix(".class") }.toSet()
                val info = app.packageManager.getPackageInfo(app.packageName, 0)
                app.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, 0).edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, names)
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit()
                ARouter.init(app)
                routerStarted = true
            }
            // ARouter keeps the application it started with; a route opened without a context starts from this test's
            Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
                .apply { isAccessible = true }.set(null, app)
        }
    }

    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(Paths.get(System.getProperty("live.root", ".."), "stubs/server/data/start.json"), 0)
        setUp(server.url(), USER_ID)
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
