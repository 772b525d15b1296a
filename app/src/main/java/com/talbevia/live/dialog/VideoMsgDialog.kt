/*
 * Shows a host's avatar with OK and cancel buttons, taking the image address from the "hostAvatar"
 * argument set by newInstance. init registers this class as the dialog's key listener, loads the
 * avatar and routes both buttons to onClick. Cancel dismisses, while OK hands off to the listener
 * set through setListener without dismissing, and each click is reported through
 * LiveReposity.getMaidian. The Back key dismisses the dialog through onKey.
 */
package com.talbevia.live.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.talbevia.live.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import kotlinx.android.synthetic.main.dialog_video_msg.view.*

@NBSInstrumented
class VideoMsgDialog : BaseDialogFragment(), View.OnClickListener, DialogInterface.OnKeyListener {

    override fun init() {
        // Needs the dialog to exist, since it is force-unwrapped; registering here lets onKey see
        // Back presses.
        dialog!!.setOnKeyListener(this)
        loadHostAvatar()
        bindButtons()
    }

    fun bindButtons() {
        requireView().dialog_video_ok.setOnClickListener(this)
        requireView().dialog_video_cancel.setOnClickListener(this)
    }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    interface VideoMsgDialogListener {
        fun onActionClicked()
    }

    // lateinit, so setListener must be called before OK is tapped or the click throws.
    lateinit var videoMsgDialogListener: VideoMsgDialog.VideoMsgDialogListener

    fun setListener(listener: VideoMsgDialog.VideoMsgDialogListener) {
        videoMsgDialogListener = listener
    }

    companion object {

        fun newInstance(hostAvatar: String): VideoMsgDialog {
            val args = Bundle()
            args.putString("hostAvatar", hostAvatar)
            val fragment = VideoMsgDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // Close dismisses and view notifies the listener; each reports "close" or "view" through getMaidian. A
    // logged-in user is required. Failures are only printed.
    override fun onClick(v: View) {
        // The enter and exit calls bracket the whole handler for the NBS instrumentation agent.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.dialog_video_cancel -> {
                dismiss()
                val repo = ReposityManager.getInstance()
                    .getReposity(LiveReposity::class.java)
                // Dismissal comes first, so the dialog closes whatever the report's outcome; the
                // user id comes from the cached user info.
                repo.getMaidian(UserInfoManager.getUserInfo()!!.uid, "close")
                    .subscribe({ result -> }, { throwable -> throwable.printStackTrace() })
            }
            R.id.dialog_video_ok -> {
                // OK does not dismiss here; the listener runs before the report is sent.
                videoMsgDialogListener.onActionClicked()
                val repo = ReposityManager.getInstance()
                    .getReposity(LiveReposity::class.java)
                repo.getMaidian(UserInfoManager.getUserInfo()!!.uid, "view")
                    .subscribe({ result -> }, { throwable -> throwable.printStackTrace() })

            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_video_msg
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes Back after dismissing; any other key returns false so default handling
            // still applies.
            dismiss()
            return true
        }

        return false
    }

    fun loadHostAvatar() {
        // Without arguments no image is requested; a missing or failing address shows the same
        // default circle as the placeholder.
        arguments?.run {
            ImageLoader.with(this@VideoMsgDialog)
                .load(getString("hostAvatar"))
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(requireView().iv_video_msg_cover)
        }
    }
}
