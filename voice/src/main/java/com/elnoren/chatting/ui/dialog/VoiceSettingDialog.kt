/*
 * Edits voice settings held in ChattingManager.AppPrefs through a grid of voice effect types,
 * record and background-music volume bars, and two switches. bindView first attaches listeners
 * that write each change straight to AppPrefs. It then loads the stored values into the widgets.
 * Because the listeners are attached before the stored values are applied, setting progress or
 * checked state can run those listeners. The seek bar listeners then write back the value that was
 * just read.
 */
package com.elnoren.chatting.ui.dialog

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.VoiceTypeBean
import com.elnoren.chatting.ui.adapter.VoiceTypeAdapter
import com.elnoren.common.core.dialog.BaseBottomDialog

class VoiceSettingDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_voice_setting

    private var rootView : View ? = null

    override fun bindView(v: View) {
        rootView = v
        val voiceTypeAdapter = VoiceTypeAdapter()
        voiceTypeAdapter.setData(createVoiceTypes())
        v.findViewById<RecyclerView>(R.id.voice_rl).adapter = voiceTypeAdapter
        // The selected position is the index into the list from createVoiceTypes, so it is stored
        // as the voice type. The same index marks the selected item the next time the dialog
        // opens.
        voiceTypeAdapter.setOnVoiceTypeSelectedListener(object : VoiceTypeAdapter.OnVoiceTypeSelectedListener{
            override fun onVoiceTypeSelected(position: Int) {
                ChattingManager.AppPrefs.setVoiceType(position)
            }
        })
        // With 4 columns, the 7 voice types fill two rows: 4 on the first and 3 on the second.
        v.findViewById<RecyclerView>(R.id.voice_rl).layoutManager = GridLayoutManager(v.context, 4, LinearLayoutManager.VERTICAL, false)

        v.findViewById<SeekBar>(R.id.record_volume_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so every change is saved, including drag steps and
                // programmatic changes.
                ChattingManager.AppPrefs.setRecordVolume(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
        v.findViewById<SeekBar>(R.id.bgm_volume_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                ChattingManager.AppPrefs.setBgmVolume(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        v.findViewById<Switch>(R.id.voice_st).setOnCheckedChangeListener(VoiceSwitchListener)
        v.findViewById<Switch>(R.id.ear_monitoring_st).setOnCheckedChangeListener(EarMonitoringSwitchListener)

        // When background music is off, the bar still shows the stored volume but cannot be moved.
        v.findViewById<SeekBar>(R.id.bgm_volume_seekbar).isEnabled = ChattingManager.AppPrefs.isBgmEnabled()
        v.findViewById<SeekBar>(R.id.bgm_volume_seekbar).progress = ChattingManager.AppPrefs.getBgmVolume()
        v.findViewById<SeekBar>(R.id.record_volume_seekbar).progress = ChattingManager.AppPrefs.getRecordVolume()
        v.findViewById<Switch>(R.id.voice_st).isChecked = ChattingManager.AppPrefs.isVoiceEnabled()
        v.findViewById<Switch>(R.id.ear_monitoring_st).isChecked = ChattingManager.AppPrefs.isEarMonitoringEnabled()
    }

    /**
     * Builds the seven labels in a fixed order, where each entry's index is the value saved as the
     * voice type.
     */
    private fun createVoiceTypes() : ArrayList<VoiceTypeBean> {
        val voiceTypeBeans = arrayListOf<VoiceTypeBean>()
        voiceTypeBeans.add(VoiceTypeBean(false, "原声"))
        voiceTypeBeans.add(VoiceTypeBean(false, "老男孩"))
        voiceTypeBeans.add(VoiceTypeBean(false, "小男孩"))
        voiceTypeBeans.add(VoiceTypeBean(false, "小女孩"))
        voiceTypeBeans.add(VoiceTypeBean(false, "猪八戒"))
        voiceTypeBeans.add(VoiceTypeBean(false, "空灵"))
        voiceTypeBeans.add(VoiceTypeBean(false, "绿巨人"))
        // The stored voice type must lie in 0..6, or indexing throws. For example, a stored 2
        // marks the third entry as selected.
        voiceTypeBeans[ChattingManager.AppPrefs.getVoiceType()].isSelect = true
        return voiceTypeBeans
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    

}
