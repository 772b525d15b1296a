package com.talbevia.live.dialog

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.talbevia.live.R

/** The suggestion to a new anchor, shown after the flower draw. */
class AnchorProposeDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(): AnchorProposeDialog = AnchorProposeDialog()
    }

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_anchor_propose

    override fun init() {}
}
