// Stand-in for the com.ibanner banner library, which is not served: a ViewPager of the pages given to
// setPages, each page's view made and filled by the holder from the holder creator (no auto scrolling).
package com.ibanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ibanner.holder.BannerViewHolder;
import com.ibanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    private HolderCreator<? extends BannerViewHolder<?>> holderCreator;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHolderCreator(HolderCreator<? extends BannerViewHolder<?>> holderCreator) {
        this.holderCreator = holderCreator;
    }

    public void setPages(List<?> pages) {
        List<?> data = new ArrayList<>(pages);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                BannerViewHolder<Object> holder = (BannerViewHolder<Object>) holderCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(view, position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
