package com.elnoren.voice

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.talbevia.start.StartCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The voice version's start command (README, tools/start): it has no launcher, so -Dlive.screen names the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() = StartCommand.run({ url, user -> ServerRule.setUp(url, user?.toInt()) }) { cls ->
        // a page (fragment) is shown in a plain activity
        if (!Fragment::class.java.isAssignableFrom(cls)) null
        else Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, cls.newInstance() as Fragment).commitNow()
        }
    }
}
