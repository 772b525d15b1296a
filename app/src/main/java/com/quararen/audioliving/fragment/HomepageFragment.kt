/*
 * Shows a blank layout and sets nothing up in initViewData. Its state is a HomepageVm field and a
 * tab-switch listener that the caller sets.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.vm
import com.quararen.audioliving.HomepageVm
import com.quararen.base.BaseFragment
import com.wandou.live.R

/** The 交友 page; it may ask the main screen to switch tabs. */
class HomepageFragment : BaseFragment() {
    @vm
    lateinit var homepageVm: HomepageVm

    /**
     * Null until setOnTabSwitchListener is called; each later call replaces the earlier listener.
     */
    private var onTabSwitchListener: OnTabSwitchListener? = null

    override fun getLayoutId() = R.layout.audioliving_fragment_blank

    override fun initViewData() {
    }

    fun setOnTabSwitchListener(listener: OnTabSwitchListener) {
        onTabSwitchListener = listener
    }

    interface OnTabSwitchListener {
        fun switchTab(index: Int)
    }
}
