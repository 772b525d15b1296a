/*
 * Auto-advance runs as a self-reposting Runnable on the view's handler; startScroll arms it,
 * detaching cancels it, and reattaching arms it again if it was started before.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every {@link #setInterval interval} seconds once started; when
 * infinite, its adapter repeats the pages without end.
 */
public class CarouselViewPager extends ViewPager {
    /**
     * Seconds between turns; the default is 3.
     */
    private int interval = 3;
    private boolean infinite;
    /**
     * Remembers that startScroll was called, so a reattach can restart it.
     */
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                // At the last page the turn wraps to the first: with 3 pages, from item 2 the next
                // index 3 is not below 3, so the pager goes to 0.
                setCurrentItem(item < getAdapter().getCount() ? item : 0);
            }
            postDelayed(this, interval * 1000L);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void startScroll() {
        scrolling = true;
        // Removing any pending run first keeps repeated calls from stacking timers.
        removeCallbacks(next);
        postDelayed(next, interval * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
