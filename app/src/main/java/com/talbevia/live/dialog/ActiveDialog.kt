/*
 * Shows an active's image in a centred dialog. newInstance puts the ActiveModel into the arguments
 * under "active", and init reads it back and loads its image into ivActive.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.ImageView
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R

/** The current active's image. */
class ActiveDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(active: ActiveModel): ActiveDialog {
            val args = Bundle()
            args.putParcelable("active", active)
            val fragment = ActiveDialog()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_active

    override fun init() {
        // A dialog made without newInstance has no "active" argument, and this line then throws.
        val active = requireArguments().getParcelable<ActiveModel>("active")!!
        ImageLoader.with(this).load(active.image).into(requireView().findViewById<ImageView>(R.id.ivActive)!!)
    }
}
