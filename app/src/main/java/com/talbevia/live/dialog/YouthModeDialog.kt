/*
 * Shows an underage notice with the app name filled in, a link that opens the youth-mode start
 * screen through PRouter, and a close button. The companion keeps one shared instance, which
 * onDestroy clears so the next access builds a fresh dialog. Closing calls clickDismiss, which the
 * caller must assign first.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_underage.view.*

class YouthModeDialog : BaseDialogFragment() {
    // One instance is created lazily and reused until it is destroyed, so instance never returns
    // null.
    companion object {
        val instance: YouthModeDialog
            get() = instanceState!!


        private var instanceState: YouthModeDialog? = null
            private set(value) {
                field = value
            }
            get() {
                // Creates on first read, so even the private accessor never yields null.
                if (field == null) {
                    field = YouthModeDialog()
                }
                return field
            }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_underage

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here makes instance return a new dialog after destruction rather than the
        // destroyed one.
        instanceState = null
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun init() {
        val content: String = requireView().tv_content.run {
            // under_age is a format pattern whose placeholder receives app_name.
            return@run String.format(getString(R.string.under_age), getString(R.string.app_name))
        }
        requireView().tv_content.setText(content)
        requireView().llGoto.setOnClickListener {
            PRouter.open(activity, "/Youth/YouthStartActivity")
        }
        requireView().tvClose.setOnClickListener {
            // clickDismiss is lateinit, so tapping close before it is assigned throws after the
            // dismiss.
            dialog!!.dismiss()
            clickDismiss.onDismiss()
        }
    }

    lateinit var clickDismiss: ClickDismiss

    override fun createViewModelAndObserveLiveData() {

    }

    interface ClickDismiss {
        fun onDismiss()
    }

}
