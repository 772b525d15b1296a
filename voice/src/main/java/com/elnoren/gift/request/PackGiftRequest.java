/*
 * Fixes GiftRequest's result type to DiamondsBean, the reply of both pack sends; it differs from
 * CommonGiftRequest only by its type name.
 */
package com.elnoren.gift.request;

import com.elnoren.common.bean.DiamondsBean;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;

import java.util.List;

/**
 * The answer to a pack gift.
 */
public class PackGiftRequest extends GiftRequest<DiamondsBean> {
    public PackGiftRequest(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> receivers) {
        super(gift, count, receivers);
    }
}
