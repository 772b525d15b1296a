package com.elnoren.chatting.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.elnoren.chatting.R
import com.elnoren.gift.GiftManager
import com.elnoren.gift.fragment.GiftFragment

/**
 * The gift panel ([GiftFragment]) as a dialog at the bottom of the room, opened for one user.
 */
class GiftDialog : DialogFragment() {

    /** Opens the panel aimed at the user; with [autoSelect] that user starts chosen among the receivers. */
    fun showToUser(nickname: String, userId: Int, face: String, autoSelect: Boolean, manager: FragmentManager) {
        GiftManager.getInstance().setTarget(nickname, userId, face, autoSelect)
        show(manager, "gift")
    }

    /** Closes the dialog; one that is not showing (never added, or closed already) is left as it is. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = FrameLayout(inflater.context)
        content.id = R.id.gift_container
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().replace(R.id.gift_container, GiftFragment()).commitNow()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
