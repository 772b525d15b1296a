package com.elnoren.gift.fragment;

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
}
