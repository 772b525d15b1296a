/*
 * The home page shows a tab strip over a two-page pager, with a banner above. Once RoomCutVm
 * answers the "room_cut" switch, the callback sets the order of the two pages and the tab titles,
 * builds the pager adapter and ties the banner's visibility to the selected page. Until that
 * answer comes, the pager has no adapter. Banners load through BannerVm into bannerList, which is
 * reused when it is already filled. Two buttons open the rank route and the search route.
 */
package com.quararen.audioliving.fragment

import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.audioliving.FragmentRegistry
import com.quararen.base.BaseFragment
import com.quararen.base.been.BannerBean
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.RoomCutVm
import com.galmeto.base.bean.WebTransportModel
import com.quararen.base.weigdt.banner.BannerClickListener
import com.quararen.prouter.RouteLauncher
import com.quararen.ut.DimensUtils
import com.quararen.ut.ScreenUtils
import com.wandou.live.R
import kotlinx.android.synthetic.main.audioliving_fragment_home.*
import web.WebActivity

class HomeFragment : BaseFragment() {


    @vm
    lateinit var bannerVm: BannerVm

    @vm
    lateinit var roomCutVm: RoomCutVm

    private val bannerList = ArrayList<BannerBean>()
    /**
     * Holds the last switch value. When it is true, HomeChildFragment is page 0; when false, it is
     * page 1. Either way, the banner is shown only while the HomeChildFragment page is selected.
     */
    var bannerVisible = false

    companion object {

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    private object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/search/search")
                .withInt("searchType", 2)
                .navigation()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.audioliving_fragment_home
    }


    override fun initViewData() {

        FragmentRegistry.fragments.add(this)

        // The adapter below reads this list, so it is filled inside the callback before the
        // adapter is set.
        val fragmentList = ArrayList<Fragment>()

        // The callback is bound to the page lifecycle. If the switch request fails, the error is
        // only printed, so no tabs or pages appear.
        roomCutVm.observe(LifeCircleCallBack(lifecycle) {
            bannerVisible = it
            if (it) {
                tab_layout.setTv1("派对")
                tab_layout.setTv2("圈子")
                fragmentList.add(HomeChildFragment.newInstance(HomeChildFragment.homeType))
                fragmentList.add(PersonRoomFragment.newInstance())
            } else {
                tab_layout.setTv1("圈子")
                tab_layout.setTv2("派对")
                fragmentList.add(PersonRoomFragment.newInstance())
                fragmentList.add(HomeChildFragment.newInstance(HomeChildFragment.homeType))
            }

            // The banner is the screen width less 30dp, and its height is a third of the screen
            // width. For example, on a 1080px screen at density 3 the banner is 990 by 360 pixels.
            val layoutParams = CollapsingToolbarLayout.LayoutParams(
                ScreenUtils.getScreenWidth() - DimensUtils.dp2pxInt(30f),
                ScreenUtils.getScreenWidth() / 3
            )

            layoutParams.gravity = Gravity.CENTER_HORIZONTAL

            banner.layoutParams = layoutParams

            banner.setOnBannerClickListener(object : BannerClickListener {
                override fun onBannerClick(bannerBean: BannerBean) {
                    context?.apply {
                        WebActivity.start(this, WebTransportModel().also { it.url = bannerBean.url; it.title = bannerBean.title })
                    }
                }
            })

            // This sets the banner for page 0, which the pager shows first. Later changes come
            // only from onPageSelected.
            if (bannerVisible) {
                banner.visibility = View.VISIBLE
            } else {
                banner.visibility = View.GONE
            }

            // A limit of 2 is more than the one other page, so both pages stay alive while the
            // user swipes.
            content_vp.offscreenPageLimit = 2

            content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragmentList[position]
                }

                override fun getCount(): Int {
                    return fragmentList.size
                }

            }


            content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The hidden page is the one holding PersonRoomFragment. That is position 1 when
                // bannerVisible is true, and position 0 when it is false.
                override fun onPageSelected(position: Int) {
                    if (bannerVisible) {
                        if (position == 1) {
                            banner.visibility = View.GONE
                        } else {
                            banner.visibility = View.VISIBLE
                        }
                    } else {
                        if (position == 0) {
                            banner.visibility = View.GONE
                        } else {
                            banner.visibility = View.VISIBLE
                        }
                    }
                }

            })

            // This runs after the adapter is set, so the tab layout can read the pages.
            tab_layout.setViewPager(content_vp);
        })

        create_chat_btn.setOnClickListener {
            val postcard = ARouter.getInstance().build("/rank/rank")
                .withInt("roomType", 0)
            RouteLauncher.navigate(context, postcard)
        }
        search_btn.setOnClickListener(SearchClickListener)

        loadBanners()
    }


    override fun initListener() {

    }

    private fun showBanners(banners: ArrayList<BannerBean>) {
        banner.setData(banners)
        banner.start()
    }

    /**
     * An empty answer keeps the banners already shown and does not restart the banner.
     */
    private fun getBannerSuccess(bannerList: List<BannerBean>) {
        if (bannerList.isNotEmpty()) {
            this.bannerList.clear()
            this.bannerList.addAll(bannerList)
            banner.setData(this.bannerList)

            banner.start()  //To show the set banner data
        }
    }

    private fun loadBanners() {

        // bannerList is filled only by getBannerSuccess. If it already has banners, they are shown
        // again without a new request.
        if (bannerList.size > 0) {
            showBanners(bannerList)
        } else {
            // The banner type comes from the banner_type string resource and is passed to BannerVm
            // as the key for the request.
            val type = getString(R.string.banner_type)
            bannerVm.observe(
                type,
                LifeCircleCallBack<List<BannerBean>>(lifecycle, this::getBannerSuccess)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
