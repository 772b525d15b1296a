/*
 * Offers five share buttons and a cancel button in a bottom dialog. Callers fill title, content,
 * imageUrl and link before showing it, and each button passes its own target code to ShareHelper.
 * An empty title makes every button share UserManager's default share info instead. Otherwise the
 * four fields go to ShareHelper.share together with the current room id.
 */
package com.elnoren.chatting.ui.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.common.core.dialog.BaseBottomDialog
import com.elnoren.common.util.UserManager
import com.elnoren.share.utils.ShareHelper

class ShareDialog : BaseBottomDialog() {

    /**
     * Title chooses the mode: when it is empty (the default ""), content, imageUrl and link are
     * ignored entirely.
     */
    var title: String = ""
    var content: String = ""
    var imageUrl: String = ""
    var link: String = ""

    override fun getLayoutRes(): Int = R.layout.chatting_dialog_share

    // Share targets: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo
    override fun bindView(view: View) {
        // Each handler reads the fields at click time, so values assigned after bindView still
        // take effect.
        view.findViewById<TextView>(R.id.wx_share).setOnClickListener{
            if(TextUtils.isEmpty(title)){
                ShareHelper.shareDefault(view.context, 1, UserManager.getDefaultShareInfo())
            }else {
                // The argument order is link, content, title, imageUrl and room id, which differs
                // from the order the fields are declared in.
                ShareHelper.share(view.context, 1, link, content, title, imageUrl, ChattingManager.getRoomId())
            }
        }
        view.findViewById<TextView>(R.id.circle_share).setOnClickListener{
            if(TextUtils.isEmpty(title)){
                ShareHelper.shareDefault(view.context, 2, UserManager.getDefaultShareInfo())
            }else {
                ShareHelper.share(view.context, 2, link, content, title, imageUrl, ChattingManager.getRoomId())
            }
        }
        view.findViewById<TextView>(R.id.qq_share).setOnClickListener{
            if(TextUtils.isEmpty(title)){
                ShareHelper.shareDefault(view.context, 3, UserManager.getDefaultShareInfo())
            }else {
                ShareHelper.share(view.context, 3, link, content, title, imageUrl, ChattingManager.getRoomId())
            }
        }
        view.findViewById<TextView>(R.id.qzone_share).setOnClickListener{
            if(TextUtils.isEmpty(title)){
                ShareHelper.shareDefault(view.context, 4, UserManager.getDefaultShareInfo())
            }else {
                ShareHelper.share(view.context, 4, link, content, title, imageUrl, ChattingManager.getRoomId())
            }
        }
        view.findViewById<TextView>(R.id.weibo_share).setOnClickListener{
            if(TextUtils.isEmpty(title)){
                ShareHelper.shareDefault(view.context, 5, UserManager.getDefaultShareInfo())
            }else {
                ShareHelper.share(view.context, 5, link, content, title, imageUrl, ChattingManager.getRoomId())
            }
        }
        // Cancel only closes the dialog and starts no share.
        view.findViewById<TextView>(R.id.cancel_share_btn).setOnClickListener{
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
