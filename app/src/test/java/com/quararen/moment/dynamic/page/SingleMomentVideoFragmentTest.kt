/*
 * Checks that a moment video page opened for one user loads exactly one video from the rule's
 * server and plays it, and that scrolling past that video leaves the player on it. open() signs in
 * a fixed user, sets up the API base through the rule, and hosts the fragment in a plain themed
 * activity. It then waits until the adapter holds one item, so both tests start from a loaded
 * list. player() reaches the list fragment's private player through reflection, so the checks read
 * the same view the fragment drives.
 */
package com.quararen.moment.dynamic.page

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.keepApiBase
import com.hapi.player.video.LifecycleVideoView
import com.talbevia.live.R
import com.talbevia.live.ServerRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleMomentVideoFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private fun open(): SingleMomentVideoFragment {
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        UserInfoManager.updateLoginModel(LoginModel(10086))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val fragment = SingleMomentVideoFragment.newInstance("20004")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The list arrives asynchronously. idleUntil pumps the main looper every 10 ms until
        // exactly one item is loaded, and fails after ten seconds with the requests the server
        // logged.
        rule.idleUntil { fragment.mCommonVideoAdapter.data.size == 1 }
        // One more idle runs work posted after the data lands, such as starting playback, before
        // the caller reads the player.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * The getter is declared on AbsVideoListFragment, not on the subclass, so it is looked up on
     * the base class and made accessible. The cast fails if the player is another view type.
     */
    private fun player(fragment: SingleMomentVideoFragment) = AbsVideoListFragment::class.java.getDeclaredMethod("getMVideoPlayer")
        .apply { isAccessible = true }.invoke(fragment) as LifecycleVideoView

    @Test
    fun playsTheVideoOfTheUser() {
        val player = player(open())
        assertTrue(player.url.toString().endsWith("/static/video3.mp4"))
        assertTrue(player.isPlaying)
    }

    @Test
    fun aSwipePastTheVideoPlaysNothingElse() {
        val fragment = open()
        fragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList).smoothScrollToPosition(1) // the page after the data
        shadowOf(Looper.getMainLooper()).idle()
        // With only one item there is no second video to switch to, so the URL must be unchanged.
        assertTrue(player(fragment).url.toString().endsWith("/static/video3.mp4"))
    }
}
