/*
 * Builds the gift panel's pages by position, with the page count chosen by the caller.
 */
package com.elnoren.gift.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnoren.gift.fragment.ChestGiftFragment;
import com.elnoren.gift.fragment.CommonGiftFragment;
import com.elnoren.gift.fragment.GuardGiftFragment;
import com.elnoren.gift.fragment.LuckGiftFragment;
import com.elnoren.gift.fragment.PackGiftFragment;

/**
 * The gift pages: luck, common, chest, then guard and pack (5 pages) or pack alone (4 pages).
 */
public class GiftViewPagerAdapter extends FragmentPagerAdapter {
    private final int pageCount;

    public GiftViewPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // each call makes a new one.
        switch (position) {
            case 0:
                return LuckGiftFragment.newInstance();
            case 1:
                return CommonGiftFragment.newInstance();
            case 2:
                return ChestGiftFragment.newInstance();
            case 3:
                // Position 3 is the guard page only with 5 pages; with 4 it is the pack, and
                // position 4 is always the pack.
                return pageCount == 5 ? GuardGiftFragment.newInstance() : PackGiftFragment.newInstance();
            default:
                return PackGiftFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
