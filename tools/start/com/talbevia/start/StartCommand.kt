package com.talbevia.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talbevia.server.StubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.time.Duration

/**
 * The start command (README), shared by each module's StartApp: starts the server stand-in with the data file
 * (-Dlive.data), lets the module point its settings at it and store the user (-Dlive.user), starts
 * -Dlive.screen=CLASS (an activity, or a page that the module shows in a plain activity) or else the launcher,
 * then follows each screen that opens: prints its class and visible texts and saves a PNG under
 * <module>/target/start/. Routes with no screen are printed as they end.
 */
object StartCommand {
    private val app get() = RuntimeEnvironment.getApplication()
    private val out = File(System.getProperty("live.outDir", "target"), "start")
    val screen: String? = System.getProperty("live.screen")?.takeIf { it.isNotEmpty() }

    /** [setUp] gets the server's url and the user's id (or null); [page] shows a page class in a plain activity, or answers null. */
    fun run(setUp: (url: String, user: String?) -> Unit, page: (Class<*>) -> Activity?) {
        val root = System.getProperty("live.root", "..")
        val data = System.getProperty("live.data").let { if (it.isNullOrEmpty()) "stubs/server/data/start.json" else it }
        val server = StubServer.start(Paths.get(root).resolve(data), 0)
        println("server ${server.url()} with $data")
        val user = System.getProperty("live.user")?.takeIf { it.isNotEmpty() }
        setUp(server.url(), user)
        user?.let { println("stored user $it") }
        var intent: Intent? = screen?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        while (intent != null && step < 10) {
            intent = show(++step, intent, page)
        }
        server.stop()
    }

    /** Runs one screen until it leaves or opens another (15 s of app time at most); returns what it opened. */
    private fun show(step: Int, intent: Intent, page: (Class<*>) -> Activity?): Intent? {
        val cls = Class.forName(intent.component!!.className)
        val activity = page(cls) ?: Robolectric.buildActivity(cls.asSubclass(Activity::class.java), intent).setup().get()
        var shot = false
        repeat(150) {
            val end = System.currentTimeMillis() + 300
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            if (!shot && it >= 5) {
                report(step, activity, cls)
                shot = true
            }
            // a request without a screen (such as the system's permission prompt) is printed, not followed
            val started = shadowOf(app).nextStartedActivity
            if (started != null && started.component == null) println("  asks ${started.action}")
            val next = started?.takeIf { it.component != null }
            if (next != null || activity.isFinishing) {
                if (!shot) report(step, activity, cls)
                routesLost().forEach { path -> println("  -> $path: no screen for this route (router's not-found path)") }
                return next?.also { println("  -> opens ${it.component?.className}") }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        if (!shot) report(step, activity, cls)
        return null
    }

    private fun routesLost() = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }
        .also { ShadowLog.clear() }

    private fun report(step: Int, activity: Activity, cls: Class<*>) {
        val view = activity.window.decorView
        val texts = mutableListOf<String>()
        collect(view, texts)
        println("screen $step: ${cls.name}")
        println("  texts: $texts")
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            out.mkdirs()
            val file = File(out, "$step-${cls.simpleName}.png")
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
