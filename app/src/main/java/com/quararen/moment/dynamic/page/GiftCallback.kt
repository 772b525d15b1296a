/*
 * Gift flow for a video row: invoke looks up the gift dialog service by route and opens it for the
 * moment's owner. On a confirmed gift it changes the moment in place before calling back, so the
 * row can redraw from the same object.
 */
package com.quararen.moment.dynamic.page

import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.quararen.prouter.PRouter

/** Opens the out-of-room gift panel for a video's owner; a sent gift raises the count, plays its animation and tells the row. */
class GiftCallback(private val fragmentManager: FragmentManager, private val outGiftAniHelper: OutGiftAniHelper) :
    (MomentVideo, (MomentVideo) -> Unit) -> Unit {
    override fun invoke(moment: MomentVideo, call: (MomentVideo) -> Unit) {
        val provider = PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider
        provider.newOutGiftDialog(moment.uid, "5", moment.authid.toString())
            .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                    // The count rises locally by one per confirmed gift, with no server read, so a
                    // row showing 3 shows 4 after call.
                    moment.gift_num += 1
                    // Only gifts with an animation path are played; an empty or null path skips
                    // the animation but still raises the count.
                    if (!TextUtils.isEmpty(any.bean.svga)) {
                        outGiftAniHelper.onNewAnima(any.bean.svga)
                    }
                    call(moment)
                }
            })
            .show(fragmentManager)
    }
}
