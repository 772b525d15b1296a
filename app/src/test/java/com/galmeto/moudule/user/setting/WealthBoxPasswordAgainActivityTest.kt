/*
 * Checks the screen that confirms a wealth box password. The first entry, "246810", comes in the
 * "pwd" extra. Next is enabled only at exactly six characters. A mismatch toasts and sends
 * nothing. A match posts the password twice, finishes the screen and logs a route to the box's
 * main screen.
 */
package com.galmeto.moudule.user.setting

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.keepApiBase
import com.galmeto.moudule.user.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WealthBoxPasswordAgainActivityTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var screen: WealthBoxPasswordAgainActivity

    @Before
    fun launch() {
        // Called before the user is set and the activity is built, so it takes effect before any
        // request.
        rule.keepApiBase()
        UserInfoManager.updateUserInfo(UserInfo("10086"))
        val intent = Intent(RuntimeEnvironment.getApplication(), WealthBoxPasswordAgainActivity::class.java)
            .putExtra("pwd", "246810")
        // The intent carries the first entry, which the typed text is compared against.
        screen = Robolectric.buildActivity(WealthBoxPasswordAgainActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the text and then returns the button, so the enabled state read by the caller is the
     * one after the text change.
     */
    private fun type(text: String): Button {
        screen.findViewById<EditText>(R.id.etAgainPwd)!!.setText(text)
        return screen.findViewById<Button>(R.id.btnNext)!!
    }

    @Test
    fun nextIsEnabledAtExactlySixCharacters() {
        // Five and seven characters leave the button disabled, and six enable it.
        assertFalse(type("24681").isEnabled)
        assertTrue(type("246810").isEnabled)
        assertFalse(type("2468100").isEnabled)
    }

    @Test
    fun mismatchToastsAndSendsNothing() {
        type("135790").performClick()
        // The mismatch toast appears synchronously, and no setPassword request reaches the server.
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.server.requests().any { it.contains("setPassword") })
    }

    @Test
    fun matchSetsThePasswordThenLeavesForTheBox() {
        type("246810").performClick()
        // The screen finishes only after the request is answered, so waiting for isFinishing also
        // waits for the POST.
        rule.idleUntil { screen.isFinishing }
        assertTrue(rule.server.requests().any {
            // The body sends the same value as password and repassword, after the uid.
            it == "POST /api/user/wealthBox/setPassword uid=10086&password=246810&repassword=246810"
        })
        assertTrue(ShadowLog.getLogsForTag("LogUtil").any { it.msg == "no route for /userCenter/WealthBoxMainActivity" })
    }
}
