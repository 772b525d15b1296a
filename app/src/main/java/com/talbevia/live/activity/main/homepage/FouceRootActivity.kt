/*
 * Shows a FocusonFragment as the whole screen, with content drawn under a transparent status bar
 * and the base toolbar hidden. requestLayoutId supplies the layout whose flRoot container takes
 * the fragment, and observeLiveData watches nothing.
 */
package com.talbevia.live.activity.main.homepage

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity

@Route(path = "/fouce/fouce")
class FouceRootActivity:BaseActivity<HomeSubPageViewModel>(){

    override fun setViewData(savedInstanceState: Bundle?) {
        // From API 21 the layout extends behind a transparent status bar. Older versions set the
        // full-screen flag, which hides the status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        var fm = supportFragmentManager
        var ft = fm.beginTransaction()
        // Assigning the lateinit field here means reading it before setViewData runs throws
        // UninitializedPropertyAccessException.
        fouceFragment = FocusonFragment()
        // replace drops any fragment already in flRoot, so repeated calls never stack fragments.
        ft.replace(R.id.flRoot, fouceFragment)
        ft.commit()

        hideToolbar()

    }

    lateinit var fouceFragment: FocusonFragment

    override fun observeLiveData() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_fouce_root
    }
}
