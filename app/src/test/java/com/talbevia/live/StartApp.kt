package com.talbevia.live

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.server.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * The start command (README): runs the app in Robolectric against the server stand-in. Starts the server
 * with the data file (-Dlive.data), stores a signed-in user when -Dlive.user=UID is given, starts the
 * launcher activity (or -Dlive.screen=CLASS, an activity or a page), then follows each screen that opens: prints its class and
 * visible texts and saves a PNG under app/target/start/. Routes with no screen are printed as they end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File(System.getProperty("live.outDir", "target"), "start")

    @Test
    fun start() {
        val root = System.getProperty("live.root", "..")
        val data = System.getProperty("live.data").let { if (it.isNullOrEmpty()) "stubs/server/data/start.json" else it }
        val server = StubServer.start(Paths.get(root).resolve(data), 0)
        println("server ${server.url()} with $data")
        app.getSharedPreferences("env_config", 0).edit().putString("host_config", server.url() + "/config/host").commit()
        System.getProperty("live.user")?.takeIf { it.isNotEmpty() }?.let {
            UserInfoManager.updateUserInfo(UserInfo(it))
            println("stored user $it")
        }
        // a screen started by name comes after a splash that kept the host config's API base
        if (!System.getProperty("live.screen").isNullOrEmpty()) {
            app.getSharedPreferences("env_config", 0).edit().putString("host_url", server.url() + "/api/").commit()
        }
        var intent: Intent? = System.getProperty("live.screen")?.takeIf { it.isNotEmpty() }
            ?.let { Intent().setClassName(app, it) }
            // a screen started on its own finds the API base an earlier launch kept from the host config
            ?.also { app.getSharedPreferences("env_config", 0).edit().putString("host_url", server.url() + "/api/").commit() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        while (intent != null && step < 10) {
            intent = show(++step, intent)
        }
        server.stop()
    }

    /** Runs one screen until it leaves or opens another (15 s of app time at most); returns what it opened. */
    private fun show(step: Int, intent: Intent): Intent? {
        val cls = Class.forName(intent.component!!.className)
        // a page (fragment) named by -Dlive.screen is shown in a plain activity
        val activity = if (Fragment::class.java.isAssignableFrom(cls)) {
            Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
                it.supportFragmentManager.beginTransaction().add(android.R.id.content, cls.newInstance() as Fragment).commitNow()
            }
        } else Robolectric.buildActivity(cls.asSubclass(Activity::class.java), intent).setup().get()
        var shot = false
        repeat(150) {
            val end = System.currentTimeMillis() + 300
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            if (!shot && it >= 5) {
                report(step, activity)
                shot = true
            }
            // a request without a screen (such as the system's permission prompt) is printed, not followed
            val started = shadowOf(app).nextStartedActivity
            if (started != null && started.component == null) println("  asks ${started.action}")
            val next = started?.takeIf { it.component != null }
            if (next != null || activity.isFinishing) {
                if (!shot) report(step, activity)
                routesLost().forEach { path -> println("  -> $path: no screen for this route (router's not-found path)") }
                return next?.also { println("  -> opens ${it.component?.className}") }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        if (!shot) report(step, activity)
        return null
    }

    private fun routesLost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }
        .also { ShadowLog.clear() }

    private fun report(step: Int, activity: Activity) {
        val view = activity.window.decorView
        val texts = mutableListOf<String>()
        collect(view, texts)
        println("screen $step: ${activity.javaClass.name}")
        println("  texts: $texts")
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            out.mkdirs()
            val file = File(out, "$step-${activity.javaClass.simpleName}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  png: $file")
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
