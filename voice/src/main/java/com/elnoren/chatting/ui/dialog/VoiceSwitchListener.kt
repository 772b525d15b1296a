package com.elnoren.chatting.ui.dialog

import android.widget.CompoundButton
import com.elnoren.chatting.ChattingManager

/**
 * Keeps the voice switch of the voice settings.
 */
internal object VoiceSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ChattingManager.AppPrefs.setVoiceEnabled(isChecked)
    }
}
