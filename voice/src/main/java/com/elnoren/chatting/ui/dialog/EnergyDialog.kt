package com.elnoren.chatting.ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * Tells that the gold egg's energy changed.
 */
class EnergyDialog(context: Context) : Dialog(context)
