package com.elnoren.gift.fragment;

import com.elnoren.gift.GiftManager;

/**
 * Common gift page (gift type 0): the room's gifts of that kind, loaded with the panel.
 */
public class CommonGiftFragment extends BaseChildFragment {

    public static CommonGiftFragment newInstance() {
        return new CommonGiftFragment();
    }

    @Override
    int getGiftType() {
        return 0;
    }

    @Override
    int getTabType() {
        return GiftManager.getInstance().getCount(0);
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
        GiftManager.getInstance().setGiftType(0);
    }
}
