package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * The hint a banner opens.
 */
class HintDialog(context: Context) : Dialog(context)
