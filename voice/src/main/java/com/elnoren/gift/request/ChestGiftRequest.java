/*
 * Fixes GiftRequest's result type to ChestGiftBean, the reply of both chest sends; success,
 * failure and recharge handling are all inherited.
 */
package com.elnoren.gift.request;

import com.elnoren.gift.bean.ChestGiftBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.List;

/**
 * The answer to a chest gift.
 */
public class ChestGiftRequest extends GiftRequest<ChestGiftBean> {
    public ChestGiftRequest(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> receivers) {
        super(gift, count, receivers);
    }
}
