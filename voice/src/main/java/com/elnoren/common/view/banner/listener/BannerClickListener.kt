/*
 * Receives the banner bean that was showing when tapped.
 */
package com.elnoren.common.view.banner.listener

import com.elnoren.common.bean.BannerBean

interface BannerClickListener {
    fun onBannerClick(bean: BannerBean)
}
