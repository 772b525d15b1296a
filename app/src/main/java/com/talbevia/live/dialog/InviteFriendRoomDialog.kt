/*
 * Shows the host's username of a friends room in a dialog. setLiveModel must be called before init
 * runs; otherwise the text is set to null and shows empty.
 */
package com.talbevia.live.dialog

import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** The invitation into a friends room: the room's host. */
class InviteFriendRoomDialog : BaseDialogFragment() {
    private var liveModel: LiveModel? = null

    fun setLiveModel(liveModel: LiveModel) {
        this.liveModel = liveModel
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_invite_friend_room

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvInviteRoom).text = liveModel?.host?.username
    }
}
