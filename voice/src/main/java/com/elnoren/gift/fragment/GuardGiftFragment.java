/*
 * Shows the guard gift page. When the page is shown it registers itself with the parent
 * GiftFragment, so a guard send can notify it. It then loads the room's guard gifts. A non-empty
 * result is stored in GiftManager under type 3 and its count is shown; an empty result switches to
 * the empty view. Results that arrive after the fragment is gone are dropped through isAlive, and
 * errors are ignored.
 */
package com.elnoren.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.elnoren.common.net.Callback;
import com.elnoren.gift.GiftManager;
import com.elnoren.gift.bean.GiftBean;
import com.elnoren.gift.net.NetService;

import java.util.List;

public class GuardGiftFragment extends BaseChildFragment {

    public static GuardGiftFragment newInstance() {
        GuardGiftFragment fragment = new GuardGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getGiftType() {
        return 3;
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
     * Needs a GiftFragment parent to register with; without a parent it only loads the list.
     */
    @Override
    void onChildShown() {
        if (getParentFragment() != null)
            ((GiftFragment) getParentFragment()).setGuardFragment(this);
        loadGuardGifts();
    }

    private void loadGuardGifts() {
        NetService.getInstance(getHostActivity())
                .getAllGuardGift(
                        GiftManager.getInstance().getRoomId(),
                        new Callback<List<GiftBean.DataBean>>() {
                            @Override
                            public void onSuccess(int code, List<GiftBean.DataBean> list, int rq) {
                                // Skips all view work once the fragment is no longer alive, so
                                // late responses touch no views.
                                if (isAlive()) {
                                    if (list.size() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        contentView.setVisibility(View.VISIBLE);
                                        // This check runs only when Java assertions are enabled;
                                        // nothing in this branch uses the parent.
                                        assert (getParentFragment() != null);
                                        GiftManager.getInstance().setGifts(3, list);
                                        int count = GiftManager.getInstance().getCount(3);
                                        setGiftCount(3, count);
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
