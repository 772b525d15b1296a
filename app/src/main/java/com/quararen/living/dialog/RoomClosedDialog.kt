package com.quararen.living.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import com.quararen.base.dialog.BaseDialogFragment
import com.quararen.base.utils.ImageLoader

/** Tells the user that the room they are in was closed, with its host's picture. */
class RoomClosedDialog(private val icon: String?) : BaseDialogFragment("房间已关闭") {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as android.app.AlertDialog).apply {
            setView(ImageView(requireContext()).also { ImageLoader.loadImage(requireContext(), icon ?: "", it) })
        }
}
