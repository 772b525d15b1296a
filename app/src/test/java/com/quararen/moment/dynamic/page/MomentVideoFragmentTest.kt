package com.quararen.moment.dynamic.page

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.keepApiBase
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.dynamic.DynamicPageVm
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentVideoFragmentTest {
    @get:Rule
    val rule = ServerRule()

    @Before
    fun signIn() {
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
    }

    private fun player(fragment: MomentVideoFragment) =
        AbsVideoListFragment::class.java.getDeclaredMethod("getMVideoPlayer").apply { isAccessible = true }
            .invoke(fragment) as LifecycleVideoView

    @Test
    fun feedPlaysTheSelectedVideoPagesOnAndPausesWhenHidden() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val pageVm = ViewModelProviders.of(activity).get(DynamicPageVm::class.java)
        pageVm.getVisibleLiveData().value = true
        val fragment = MomentVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        rule.idleUntil { fragment.mCommonVideoAdapter.data.size == 2 }
        shadowOf(Looper.getMainLooper()).idle()

        val player = player(fragment)
        assertTrue(player.url.toString().endsWith("/static/video1.mp4"))
        assertTrue(player.isPlaying)
        assertEquals(2, pageVm.getPageStateLiveData().value)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList)
        list.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        rule.idleUntil { fragment.mCommonVideoAdapter.data.size == 3 }
        assertTrue(rule.server.requests().any { it.startsWith("GET /api/moment/videoList") && it.contains("last_id=2") })
        assertFalse(fragment.mCommonVideoAdapter.isLoadMoreEnable)

        pageVm.getVisibleLiveData().value = false
        assertTrue(player.isPaused())
    }
}
