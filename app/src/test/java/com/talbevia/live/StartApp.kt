package com.talbevia.live

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.start.StartCommand
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, tools/start): points the host-config setting at the server stand-in, stores the
 * signed-in user, and starts the launcher activity under the manifest's application, or the named screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() = StartCommand.run({ url, user ->
        val settings = RuntimeEnvironment.getApplication().getSharedPreferences("env_config", 0).edit()
        settings.putString("host_config", "$url/config/host")
        // a screen started on its own finds the API base an earlier launch kept from the host config
        if (StartCommand.screen != null) settings.putString("host_url", "$url/api/")
        settings.commit()
        user?.let { UserInfoManager.updateUserInfo(UserInfo(it)) }
    }) { cls ->
        // a page (fragment) is shown in a plain activity
        if (!Fragment::class.java.isAssignableFrom(cls)) null
        else Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, cls.newInstance() as Fragment).commitNow()
        }
    }
}
