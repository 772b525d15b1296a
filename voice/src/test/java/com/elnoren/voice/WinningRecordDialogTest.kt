/*
 * Shows WinningRecordDialog in a fresh activity and checks its paged record list against the
 * rule's server. Page 1 gives two records, and onLoadMore must ask for page 2 and add one. A
 * refresh whose page 1 is empty clears the list and shows the empty message in the state view, the
 * second child of the list's parent. A failed load-more shows the server's msg as a toast and must
 * not move the page on, so the next onLoadMore asks for page 2 again.
 */
package com.elnoren.voice

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.TextView
import com.elnoren.chatting.ui.dialog.WinningRecordDialog
import com.elnoren.common.view.xrecyclerview.XRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WinningRecordDialogTest {
    @get:Rule
    val rule = ServerRule()

    private fun show(): WinningRecordDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = WinningRecordDialog()
        dialog.show(activity.supportFragmentManager, "records")
        // Idling creates the dialog's view before tests look inside it.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun recordsLoadByPageAndShowTheEmptyState() {
        val dialog = show()
        val list = dialog.view!!.findViewById<XRecyclerView>(com.elnoren.chatting.R.id.record_rv)!!
        rule.idleUntil { list.adapter!!.itemCount == 2 }
        dialog.onLoadMore()
        rule.idleUntil { list.adapter!!.itemCount == 3 }
        // The last recorded request is for page 2, showing that load-more asks for the next page.
        assertEquals(true, rule.server.requests().last().contains("page=2"))

        // Only the page-1 answer changes, so the refresh gets an empty result with total 0.
        rule.server.put("/api/chat/eggRecord?page=1", """{"code": 200, "data": {"total": 0, "last_page": 1, "data": []}}""")
        dialog.onRefresh()
        val state = (list.parent as ViewGroup).getChildAt(1) as TextView
        rule.idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals("暂无中奖纪录~\n快去砸蛋试试手气吧", state.text.toString())
    }

    @Test
    fun aFailedLoadMoreSaysSoAndAsksForTheSamePageAgain() {
        val dialog = show()
        // Only page 2 fails, so the first page still loads normally.
        rule.server.put("/api/chat/eggRecord?page=2", """{"code": 500, "msg": "服务器繁忙"}""")
        dialog.onLoadMore()
        rule.idleUntil { ShadowToast.getTextOfLatestToast() == "服务器繁忙" }
        dialog.onLoadMore()
        // A second request for page 2 shows the failure did not move the page on.
        rule.idleUntil { rule.server.requests().count { it.contains("page=2") } == 2 }
    }
}
