/*
 * A RelativeLayout that inflates banner_view around an auto-scrolling, endlessly looping carousel.
 * It stays hidden until setBanners gives it a list and a fragment manager. Each banner click
 * builds a web transport model from the banner's href and title plus the anchor id. When open_type
 * is 1 it starts a web activity; otherwise it opens a web dialog. Every click is also reported as
 * a statistic. All three constructors go through initView, so each one gets the same setup.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.ImagePagerAdapter;

import java.util.List;

import web.WebActivity;
import web.WebDialogFragment;

public class RoomBannerViewer extends RelativeLayout {

    CarouselViewPager viewPager;

    public RoomBannerViewer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_view, this);
        viewPager = findViewById(R.id.vpBanner);
        // Keeps 3 pages off screen, sets an interval of 3 and endless looping, and starts
        // scrolling before any adapter is set.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setInterval(3);
        viewPager.setInfinite(true);
        viewPager.startScroll();
        // Stays hidden until setBanners is called.
        this.setVisibility(GONE);
    }

    /**
     * Stored for later use, but the click listener uses the manager parameter that it captures
     * directly.
     */
    FragmentManager fragmentManager;

    /**
     * Each call replaces the adapter with a new one. The view is made visible even when
     * bannerModels is empty.
     */
    public void setBanners(Context context, String anchorId, List<BannerModel> bannerModels,FragmentManager manager) {
        this.fragmentManager = manager;
        setVisibility(VISIBLE);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), viewPager, bannerModels, new ImagePagerAdapter.OnBannerClickListener() {
            @Override
            public void onClick(BannerModel model) {
                WebTransportModel transportModel = new WebTransportModel();
                transportModel.url = model.getHref();
                transportModel.title = model.getTitle();
                transportModel.auid = anchorId;
                // open_type 1 opens a full web activity. Any other value, including 0, opens the
                // web dialog on the given manager.
                if (model.getOpen_type() == 1) {
                    WebActivity.start(context,transportModel);
                } else {
                    WebDialogFragment dialogFragment = WebDialogFragment.getInstance();
                    dialogFragment.bindTransportModel(transportModel);
                    dialogFragment.show(manager);
                }
                // Every click is reported under category "7" with the banner id. The result is
                // ignored; a failure is only printed.
                ReposityManager.getInstance().getReposity(UserReposity.class)
                        .liveListStatistics(UserInfoManager.INSTANCE.getUserId(),"7",model.getId()).subscribe(o -> {}, throwable -> throwable.printStackTrace());
            }
        });
        viewPager.setAdapter(adapter);
    }


    public RoomBannerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomBannerViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
