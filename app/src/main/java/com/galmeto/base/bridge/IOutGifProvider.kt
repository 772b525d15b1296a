package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/** The gift panel shown outside a room (service "/giftview/outRoomGiftDialog"). */
interface IOutGifProvider : IProvider {
    fun newOutGiftDialog(uid: String, type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any>
}
