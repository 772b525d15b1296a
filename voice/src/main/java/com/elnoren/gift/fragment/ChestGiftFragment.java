package com.elnoren.gift.fragment;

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
}
