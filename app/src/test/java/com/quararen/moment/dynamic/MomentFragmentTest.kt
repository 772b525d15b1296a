/*
 * Builds HomeFragment in a bare AppCompatActivity, clicks its second title, and checks the
 * MomentFragment on that page against ServerRule's server. momentTab() binds a refresh listener
 * that does nothing, commits the fragment, idles, clicks titleViews[1], idles again and takes item
 * 1 from the pager's CommonPagerAdapter. Tests set the signed-in user through UserInfoManager
 * before opening the tab, and each call to momentTab() builds a new activity, so it reads the user
 * info current at that moment.
 */
package com.quararen.moment.dynamic

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.talbevia.live.ServerRule
import com.talbevia.live.activity.main.homepage.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentFragmentTest {
    @get:Rule
    val rule = ServerRule()

    /** The home tab with the moments tab selected. */
    private fun momentTab(): MomentFragment {
        val home = HomeFragment()
        // A refresh listener is bound before the fragment is added, and its empty body ignores
        // every callback.
        home.bindRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefresh(isRefresh: Boolean) {}
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.talbevia.live.R.style.AppTheme)
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Runs posted work so the title views are ready for the click.
        shadowOf(Looper.getMainLooper()).idle()
        home.titleViews[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = home.requireView().findViewById<ViewPager>(com.talbevia.live.R.id.vpHomePages)
        return (pager.adapter as CommonPagerAdapter).getItem(1) as MomentFragment
    }

    @Test
    fun momentsTabListsTheHotMomentsFromTheServerAndPagesOnAtTheEnd() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        // single() fails the test unless the moments tab holds exactly one child fragment.
        val list = momentTab().childFragmentManager.fragments.single() as MomentListFragment
        rule.idleUntil { list.getAdapter().data.size == 5 }
        // The five hot moments arrive in server order, and the list asks with order=hot.
        assertEquals((1..5).map { "热门动态$it" }, list.getAdapter().data.map { it.content })
        assertTrue(rule.server.requests().any { it.startsWith("GET /api/moment/list") && it.contains("order=hot") })
        rule.idleUntil { rule.server.requests().any { it.contains("order=hot") && it.contains("page=1") } } // the last row bound
    }

    @Test
    fun publishButtonShowsOnlyForLeadersAndSigners() {
        // The same user is set as the login and the user info; without the signer flag the publish
        // button is gone.
        UserInfoManager.updateLoginModel(LoginModel(10086))
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        assertEquals(View.GONE, momentTab().requireView().findViewById<View>(R.id.ivPublish).visibility)
        // Only the signer flag changes, and the freshly built tab shows the button.
        UserInfoManager.updateUserInfo(UserInfo("10086", isIs_signer = true))
        assertEquals(View.VISIBLE, momentTab().requireView().findViewById<View>(R.id.ivPublish).visibility)
    }
}
