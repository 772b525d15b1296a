/*
 * A PagerAdapter that builds one centre-cropped ImageView per page from the banner list.
 * CarouselViewPager's infinite flag decides whether the count is the list size or effectively
 * endless, and positions map back onto the list by remainder.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.base.bean.BannerModel;
import com.galmeto.live.view.CarouselViewPager;
import com.quararen.imageloader.ImageLoader;

import java.util.List;

/**
 * The banners' images, one a page, repeated without end when the pager is infinite; a tap hands the banner
 * to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final CarouselViewPager viewPager;
    private final List<BannerModel> banners;
    private final OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onClick(BannerModel model);
    }

    public ImagePagerAdapter(Context context, CarouselViewPager viewPager, List<BannerModel> banners, OnBannerClickListener listener) {
        this.context = context;
        this.viewPager = viewPager;
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count is endless only when the pager is infinite and there are at least two banners;
        // an empty list gives 0 pages, so instantiateItem never divides by zero.
        return viewPager.isInfinite() && banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 banners, position 7 shows banner 7 % 3 = 1.
        final BannerModel model = banners.get(position % banners.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(model.getImage()).into(imageView);
        // Each click listener captures its own page's banner.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(model);
            }
        });
        container.addView(imageView);
        // The view is its own key: isViewFromObject compares by identity, and destroyItem removes
        // this same view.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
