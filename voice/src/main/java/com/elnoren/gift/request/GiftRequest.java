package com.elnoren.gift.request;

import com.elnoren.common.core.AppContext;
import com.elnoren.common.net.Callback;
import com.elnoren.common.util.ToastUtils;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.bean.GiftInfoBean;
import com.elnoren.gift.callback.GiftCallback;
import com.elnoren.gift.callback.GiftSendListener;

import java.util.List;

/**
 * The answer to one gift send: success goes to the panel's callback; a failure is shown, and too few
 * diamonds (code {@link #NOT_ENOUGH_BALANCE}) sends the user to recharge through the send listener.
 */
public class GiftRequest<T> implements Callback<T> {
    public static final int NOT_ENOUGH_BALANCE = 1003;

    protected final GiftBean.DataBean gift;
    protected final int count;
    protected final List<GiftInfoBean.ListBean> receivers;
    private GiftSendListener sendListener;
    private GiftCallback<T> callback;

    public GiftRequest(GiftBean.DataBean gift, int count, List<GiftInfoBean.ListBean> receivers) {
        this.gift = gift;
        this.count = count;
        this.receivers = receivers;
    }

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setCallback(GiftCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int page, T data, int code) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(String msg, Throwable throwable, int code) {
        ToastUtils.INSTANCE.show(AppContext.INSTANCE.get(), msg);
        if (code == NOT_ENOUGH_BALANCE && sendListener != null) {
            sendListener.onRecharge();
        }
    }
}
