/*
 * Joins room 301, stores share_info through PrefUtils and opens ShareDialog with a title and a
 * link, then checks what the share buttons pass on, read back from the ShareAction log tag.
 * qq_share must share the link with room_id=301 added to its existing query, together with the
 * dialog's title. After the title is emptied, circle_share must fall back to the stored link and
 * the first text of share_info. The cancel button must then remove the dialog.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.common.bean.ShareInfoBean
import com.elnoren.common.util.PrefUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun roomShareCarriesTheRoomAndAnEmptyTitleSharesTheDefault() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var joined = false
        // The join must succeed first, because the expected shared link carries this room's id.
        ChattingManager.enterRoom(activity, "301", object : ChattingManager.ChatCommandCallback {
            override fun onSuccess() {
                joined = true
            }

            override fun onFailure(msg: String) {
            }
        })
        rule.idleUntil { joined }
        // Of the four constructor values, only the first and the fourth appear in the expected
        // fallback share.
        PrefUtils.instance.put("share_info", Gson().toJson(ShareInfoBean("来聊天", "语音房", "", "http://share.example/app")))
        val dialog = ShareDialog()
        dialog.title = "小鹿的房间"
        dialog.link = "http://share.example/room?from=app"
        dialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        dialog.view!!.findViewById<View>(R.id.qq_share)!!.performClick()
        // Emptying the title between the clicks is what switches the next share to the stored
        // defaults.
        dialog.title = ""
        dialog.view!!.findViewById<View>(R.id.circle_share)!!.performClick()
        assertEquals(listOf("QQ http://share.example/room?from=app&room_id=301 小鹿的房间", "WEIXIN_CIRCLE http://share.example/app 来聊天"),
            ShadowLog.getLogsForTag("ShareAction").map { it.msg })

        dialog.view!!.findViewById<View>(R.id.cancel_share_btn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
