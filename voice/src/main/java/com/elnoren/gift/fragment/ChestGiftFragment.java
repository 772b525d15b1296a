package com.elnoren.gift.fragment;

import com.elnoren.gift.GiftManager;

/**
 * Chest gift page (gift type 4): the room's gifts of that kind, loaded with the panel.
 */
public class ChestGiftFragment extends BaseChildFragment {

    public static ChestGiftFragment newInstance() {
        return new ChestGiftFragment();
    }

    @Override
    int getGiftType() {
        return 4;
    }

    @Override
    int getTabType() {
        return GiftManager.getInstance().getCount(4);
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
        GiftManager.getInstance().setGiftType(4);
    }
}
