package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.elnoren.chatting.R
import com.elnoren.common.util.ImageLoader

/**
 * The room's face (the host's picture, or in a radio room the host's avatar) shown on its own.
 */
class FaceDialog(context: Context, private val face: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(context)
        setContentView(image)
        ImageLoader.load(context, face, image, R.drawable.common_avter_placeholder)
    }
}
