package com.galmeto.base.dialog

import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import web.WebFragment

/** The web page at the argument "fragmentData", in a dialog at the bottom, as wide as the screen (its layout's width). */
class WebViewDailog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int = R.layout.webdialog_view

    override fun init() {
        val model = WebTransportModel()
        model.url = requireArguments().getString("fragmentData")
        val webFragment = WebFragment()
        webFragment.loadUrl(model)
        childFragmentManager.beginTransaction().add(R.id.flRoot, webFragment).commitAllowingStateLoss()
    }
}
