/*
 * Runs the launch screen. It starts the host-config fetch in the view model, then waits for two
 * signals, the login state and the boot image, before choosing what to show. Once both have
 * arrived, a loaded boot image is shown with a countdown whose end or tap moves on, while a
 * missing image moves on after one second. Moving on requests both feature switches, opens the
 * main screen for a logged-in user or the login screen otherwise, and finishes this activity.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.DarkModeManager
import kotlinx.android.synthetic.main.activity_splash.*
import skin.support.SkinCompatManager
import web.WebActivity

class SplashActivity : BaseActivity<SplashViewModel>() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Set only from a non-null login result, so if none arrives the flag stays false and the login
     * screen is chosen.
     */
    private var loggedIn = false
    private var bootImg: BootImg? = null
    /**
     * Each readiness flag is set when its LiveData emits, even after a failed request, so an error
     * still lets the screen move on.
     */
    private var loginStateReady = false
    private var bootImgLoaded = false

    private fun navigateToMain() {
        viewModel.getOpenLiveSwitch()
        viewModel.getOpenVideoSwitch()
        PRouter.open(this, "/main/main")
        finish()
    }


    /**
     * Both observers call this, and the branch runs only once both flags are set, whichever signal
     * arrives last.
     */
    private fun showCoverIfReady() {
        if (bootImgLoaded && loginStateReady) {
            if (bootImg != null) {
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } else {
                // No usable boot image, so the countdown is skipped and the screen moves on after
                // one second.
                MainThreadHelper.postDelayed(Runnable { proceedToNextScreen() }, 1000)
            }
        }
    }

    /**
     * loggedIn is read at the moment the countdown ends, is tapped, or the one-second delay runs
     * out.
     */
    private fun proceedToNextScreen() {
        if (loggedIn) {
            navigateToMain()
        } else {
            navigateToLogin()
        }
    }

    private fun navigateToLogin() {
        viewModel.getOpenLiveSwitch()
        viewModel.getOpenVideoSwitch()
        PRouter.open(this, "/login/login")
        finish()
    }


    override fun observeLiveData() {
        // This LiveData is only ever set to true, on success or once the retries give up, and that
        // starts the login check and the boot-image fetch.
        viewModel.hostConfigLiveData.observe(this, Observer { result ->
            if (result!!) {
                viewModel.loadSplashData()
            }
        })
        viewModel.bootImgLiveData.observe(this,
            Observer { info ->
                bootImgLoaded = true
                viewModel.getOpenVideoSwitch()
                // A null result from a failed fetch, or an empty image, leaves bootImg null, which
                // leads to the one-second path.
                if (info != null && info.image.isNotEmpty()) {
                    if (!TextUtils.isEmpty(info.last_referer)) {
                        UserInfoManager.setLastReferer(info.last_referer)
                    }
                    bootImg = info
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.with(this).load(info.image).into(ivCover)
                    // Tapping the cover opens the link in a web page and leaves the countdown
                    // untouched.
                    if (info.href.isNotEmpty()) {
                        ivCover.setOnClickListener {
                            WebActivity.start(this, WebTransportModel().apply {
                                url = info.href
                                title = info.title
                            })
                        }
                    }
                }
                showCoverIfReady()
            })
        viewModel.loginModelLiveData.observe(this,
            Observer { t ->
                loginStateReady = true
                if (t != null) {
                    loggedIn = t
                }
                showCoverIfReady()
            })
        // observeForever attaches these observers without a lifecycle owner, so switch results
        // that arrive after finish() still reach ConstantCacha.
        viewModel.isOpenLiveLiveData.observeForever(Observer { result ->
            result?.let {
                ConstantCacha.isShowOpenLive = it.isSwitchs
            }
        })
        viewModel.isOpenVideoLiveData.observeForever(Observer { result ->
            result?.let {
                ConstantCacha.isVideoPopWindow = it.isSwitchs;
            }
        })
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // When the launcher sends MAIN again to a task that already holds other activities,
        // finishing here returns to that task instead of running the splash flow again.
        if (!isTaskRoot) {
            val intent = getIntent()
            if (intent != null) {
                val action = intent.action
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                }
            }
        }
    }

    @SuppressLint("LogNotTimber")
    override fun setViewData(savedInstanceState: Bundle?) {
        cdvTime.setOnClickListener {
            // A tap counts only while the countdown runs; it then stops the countdown and leaves
            // at once.
            if (cdvTime.isCounting()) {
                cdvTime.stop()
                proceedToNextScreen()
            }
        }
        cdvTime.setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                proceedToNextScreen()
            }
        })
        // Starts the chain of host config, then login check and boot image, that the observers
        // above react to.
        viewModel.startFetch()

        // Applies the night skin and saves dark mode on every launch.
        SkinCompatManager.getInstance().loadSkin("night", 1)
        DarkModeManager.saveDarkMode(DarkModeManager.DARK_MODE)
    }

}
