/*
 * Full-screen host, routed at "/guild/GuildRoot", that hides the base toolbar, draws behind the
 * status bar and puts a RootFragment into R.id.rootFragment. Each call to setViewData creates a
 * new RootFragment and replaces whatever the container held, and rootFragment keeps a reference to
 * that newest instance.
 */
package com.galmeto.module.entrance

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galmeto.base.BaseActivity
import com.galmeto.module.R

@NBSInstrumented
@Route(path = "/guild/GuildRoot")
class RootActivity : BaseActivity<ApplyGuildViewModel>(){

    lateinit var rootFragment: RootFragment

    override fun requestLayoutId(): Int {
        return R.layout.activity_root_guid
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        //设置StatusBar透明
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = this.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        this.toolbar.visibility = View.GONE
        rootFragment = RootFragment()
        // Uses replace rather than add, so a fragment already in the container is removed instead
        // of being stacked under the new one.
        supportFragmentManager.beginTransaction().replace(R.id.rootFragment, rootFragment).commit()
    }

    override fun observeLiveData() {
    }
}
