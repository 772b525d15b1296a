package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * An overlay menu of the room; nothing opens it yet.
 */
class ChatOverlayDialog(context: Context) : Dialog(context)
