/*
 * Shows the luck gift page: its tab type is the luck gift count from GiftManager, and showing it
 * marks type 2 as the current gift type.
 */
package com.elnoren.gift.fragment;

import android.os.Bundle;

import com.elnoren.gift.GiftManager;

public class LuckGiftFragment extends BaseChildFragment {

    public static LuckGiftFragment newInstance() {
        LuckGiftFragment fragment = new LuckGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getGiftType() {
        return 2;
    }

    @Override
    int getTabType() {
        return GiftManager.getInstance().getCount(2);
    }

    @Override
    boolean needsParent() {
        return false;
    }

    @Override
    boolean isPackTab() {
        return false;
    }

    @Override
    void onChildShown() {
        GiftManager.getInstance().setGiftType(2);
    }
}
