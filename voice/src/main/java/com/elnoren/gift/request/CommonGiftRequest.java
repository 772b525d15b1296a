/*
 * Fixes GiftRequest's result type to DiamondsBean, the reply of the common, radio common and radio
 * guard sends; all handling is inherited.
 */
package com.elnoren.gift.request;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.List;

/**
 * The answer to a common or guard gift.
 */
public class CommonGiftRequest extends GiftRequest<DiamondsBean> {
    public CommonGiftRequest(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> receivers) {
        super(gift, count, receivers);
    }
}
