/*
 * Registered with ARouter under this path so that other modules can obtain the gift panel; each
 * newOutGiftDialog call builds a new panel through newInstance, and init does nothing.
 */
package com.galmeto.giftview

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/** The gift panel outside a room, as the service "/giftview/outRoomGiftDialog". */
@Route(path = "/giftview/outRoomGiftDialog")
class OutRoomGiftProvider : IOutGifProvider {
    override fun init(context: Context?) {}

    override fun newOutGiftDialog(uid: String, type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any> =
        OutRoomGiftDialog.newInstance(uid, type, authid)
}
