/*
 * Robolectric tests of a ProtocolDialog built by TipBuild on a FinalActivity. They check the two
 * clickable links in tvContent, and how confirm and cancel store consent and report to the
 * listener. The @Before method shows the dialog and records "positive" or "negative" in clicks for
 * each listener call.
 */
package com.galmeto.biz.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.frame.FinalActivity
import com.quararen.ut.SpUtil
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
import org.robolectric.shadows.ShadowLog
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ProtocolDialogTest {
    @get:Rule
    val rule = ServerRule()

    private val clicks = mutableListOf<String>()
    private lateinit var dialog: ProtocolDialog

    @Before
    fun show() {
        val activity = Robolectric.buildActivity(FinalActivity::class.java).setup().get()
        dialog = ProtocolDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                clicks.add("positive")
            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                clicks.add("negative")
            }
        }).build()
        dialog.showDialog(activity.supportFragmentManager, activity)
        // The show is committed asynchronously; idling the main looper runs it, so requireView
        // works in the tests.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(id: Int) = dialog.requireView().findViewById<Button>(id)!!

    @Test
    fun linksOpenTheAgreementAndThePrivacyPolicy() {
        val text = dialog.requireView().findViewById<TextView>(R.id.tvContent)!!.text as Spanned
        // Spans are sorted by their start so the asserted order follows the text rather than the
        // order in which the spans are stored.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        spans.forEach { it.onClick(dialog.requireView()) }
        // With no route registered in tests, each click logs a "no route" line carrying its path.
        // The order of the lines shows which link opens which path.
        assertEquals(listOf("no route for /login/UserAgreement", "no route for /login/USER_PRIVATE"),
            ShadowLog.getLogsForTag("LogUtil").map { it.msg }.filter { it.startsWith("no route") })
    }

    @Test
    fun confirmStoresTheConsent() {
        button(R.id.btnConfirm).performClick()
        // Consent is read back from the protocolConfig store. The false default makes a missing
        // key count as no consent.
        assertTrue(SpUtil.get("protocolConfig").getBoolean("isReadProtocol", false))
        assertEquals(listOf("positive"), clicks)
    }

    @Test
    fun cancelStoresNothing() {
        button(R.id.btnCancel).performClick()
        assertFalse(SpUtil.get("protocolConfig").getBoolean("isReadProtocol", false))
        assertEquals(listOf("negative"), clicks)
        // The dismissal is posted, so the looper is idled before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }
}
