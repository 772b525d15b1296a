/*
 * Shows the backpack page. When the page is shown it registers itself with the parent
 * GiftFragment, which later asks it to deduct stock after pack sends. It then loads the user's
 * pack. A non-empty pack passes its total value to the parent, stores the items in GiftManager
 * under type 1 and shows their count. An empty pack shows the empty view, and errors are ignored.
 */
package com.elnoren.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.elnoren.common.net.Callback;
import com.elnoren.gift.GiftManager;
import com.elnoren.gift.bean.MyPackBean;
import com.elnoren.gift.net.NetService;

public class PackGiftFragment extends BaseChildFragment {

    public static PackGiftFragment newInstance() {
        PackGiftFragment fragment = new PackGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getGiftType() {
        return 1;
    }

    @Override
    int getTabType() {
        return 0;
    }

    @Override
    boolean needsParent() {
        return true;
    }

    @Override
    boolean isPackTab() {
        return false;
    }

    /**
     * The registration must come first so that a send made from this page can reach it.
     */
    @Override
    void onChildShown() {
        if (getParentFragment() != null)
            ((GiftFragment) getParentFragment()).setPackFragment(this);
        loadPackGifts();
    }

    private void loadPackGifts() {
        NetService.getInstance(getHostActivity())
                .getAllPack(
                        new Callback<MyPackBean>() {
                            @Override
                            public void onSuccess(int code, MyPackBean bean, int rq) {
                                // Late responses are dropped once the fragment is gone.
                                if (isAlive()) {
                                    if (bean.getData().size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        contentView.setVisibility(View.VISIBLE);
                                        // The next line casts the parent to GiftFragment with no
                                        // null check; this assert runs only when assertions are
                                        // enabled.
                                        assert (getParentFragment() != null);
                                        ((GiftFragment) getParentFragment()).setPackTotal(bean.getTotal());
                                        // The total must be a decimal integer string, or
                                        // setPackTotal throws before the items are stored.
                                        GiftManager.getInstance().setGifts(1, bean.getData());
                                        int count = GiftManager.getInstance().getCount(1);
                                        setGiftCount(1, count);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                        contentView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onError(String msg, Throwable e, int rq) {

                            }

                            @Override
                            public boolean isAlive() {
                                return isFragmentAlive();
                            }
                        }
                );
    }

}
