/*
 * Checks that the scheme handler activity is the manifest's target for fanxing URIs, and that only
 * the exitApp path signs the user out and routes to login. Each URI is first resolved through the
 * package manager, so the intent filter is tested too. The activity is then built with that same
 * intent. Routes are read back from LogUtil messages that start with "no route for ".
 */
package com.talbevia.live.activity

import android.content.Intent
import android.net.Uri
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SchemeHandlerActivityTest {
    /**
     * Each entry is a path the code tried to route to, in log order, with the prefix stripped.
     */
    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    private fun open(uri: String): SchemeHandlerActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SchemeHandlerActivity::class.java.name, target)
        return Robolectric.buildActivity(SchemeHandlerActivity::class.java, intent).setup().get()
    }

    @Test
    fun exitAppLogsOutAndRoutesToLoginOnlyForThatUri() {
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        // An unknown path still finishes the activity but keeps the user and logs no route.
        assertTrue(open("fanxing://adventure/other").isFinishing)
        assertNotNull(UserInfoManager.getUserInfo())
        assertEquals(emptyList<String>(), routes())

        // The same user is still signed in here, so clearing them is due to this URI alone.
        assertTrue(open("fanxing://adventure/exitApp").isFinishing)
        assertNull(UserInfoManager.getUserInfo())
        assertEquals(listOf("/login/login"), routes())
    }
}
