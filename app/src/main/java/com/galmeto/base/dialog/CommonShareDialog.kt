/*
 * A dialog at the bottom offering two share targets; tapping one passes that Platform as the any
 * argument of onDialogPositiveClick, then dismisses, which also fires the listener's onDismiss.
 */
package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.share.Platform

/** Asks where to share: the chosen [Platform] is the positive answer. */
class CommonShareDialog : BaseDialogFragment() {
    /**
     * Set at construction, before showing, because BaseDialogFragment reads the gravity in
     * onStart.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_share

    override fun init() {
        requireView().findViewById<View>(R.id.tvShareWeixin).setOnClickListener { choose(Platform.WEIXIN) }
        requireView().findViewById<View>(R.id.tvShareCircle).setOnClickListener { choose(Platform.WEIXIN_CIRCLE) }
    }

    private fun choose(platform: Platform) {
        mDefaultListener?.onDialogPositiveClick(this, platform)
        dismiss()
    }
}
