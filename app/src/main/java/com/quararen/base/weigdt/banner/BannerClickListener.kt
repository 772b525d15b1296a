/*
 * Receives the banner that was showing when the view was tapped.
 */
package com.quararen.base.weigdt.banner

import com.quararen.base.been.BannerBean

interface BannerClickListener {
    fun onBannerClick(bannerBean: BannerBean)
}
