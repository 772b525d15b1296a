package com.elnoren.chatting.ui.dialog

import android.widget.CompoundButton
import com.elnoren.chatting.ChattingManager

/**
 * Keeps the ear-monitoring switch of the voice settings.
 */
internal object EarMonitoringSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ChattingManager.AppPrefs.setEarMonitoringEnabled(isChecked)
    }
}
