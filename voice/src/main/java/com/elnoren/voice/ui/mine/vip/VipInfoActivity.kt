/*
 * Shows a horizontal, selectable gallery on the VIP info screen. initData calls setupGallery,
 * which fills a FranchiseAdapter with the three entries in data and gives franchise_gv a
 * horizontal layout. It then attaches a GallerySelector that reports selections to
 * franchiseSelectListener.
 */
package com.elnoren.voice.ui.mine.vip

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.elnoren.common.core.BaseActivity
import com.elnoren.voice.R
import com.elnoren.voice.widget.GallerySelector
import kotlinx.android.synthetic.main.activity_vip_info.*

@Route(path = "/app/vipInfo")
class VipInfoActivity:BaseActivity() {
    // The returned layout must contain franchise_gv, which setupGallery reaches through the
    // synthetic view import.
    override fun getLayoutId(): Int {
        return R.layout.activity_vip_info
    }

    override fun initData() {
        setupGallery()
    }

    private val data = listOf("", "", "")
    private fun setupGallery() {
        val adapter = FranchiseAdapter()
        adapter.setData(data)
        // The horizontal layout manager and the adapter are both set before GallerySelector
        // attaches to franchise_gv.
        franchise_gv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        franchise_gv.adapter = adapter
        val selector = GallerySelector()
        // The listener is set before attachTo, so it is in place once the selector begins handling
        // franchise_gv.
        selector.setOnItemSelectedListener(franchiseSelectListener)
        //处理滑动事件
        selector.attachTo(franchise_gv)
    }

    // Receives selection callbacks from the selector attached in setupGallery.
    private val franchiseSelectListener = object : GallerySelector.OnItemSelectedListener {
        override fun onItemSelected(hasView: Boolean, position: Int) {

        }
    }

}
