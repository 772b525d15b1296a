/*
 * Fixes GiftRequest's result type to GiftLuckBean, the reply of both luck sends; success, failure
 * and recharge handling are all inherited.
 */
package com.elnoren.gift.request;

import com.elnoren.gift.bean.GiftLuckBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.List;

/**
 * The answer to a luck gift.
 */
public class LuckGiftRequest extends GiftRequest<GiftLuckBean> {
    public LuckGiftRequest(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> receivers) {
        super(gift, count, receivers);
    }
}
