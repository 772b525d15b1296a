/*
 * Runs the splash network sequence and reports each step through LiveData that the splash screen
 * observes. The host config is fetched first and cached on success. On failure outside the Beta
 * environment, a spider lookup can replace the host and fetch again, with retryCount bounding the
 * loop. The screen reacts to the host-config signal by calling loadSplashData, which starts the
 * login check and the boot-image fetch together. The two switch fetches are public, independent,
 * and each writes to its own LiveData.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.switchenv.EnvType
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.Switch
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.Utility

class SplashViewModel : BaseViewModel, SpiderBuilder.SpiderCallback {
    /**
     * Counts host-config failures across spider retries. Failures 1 and 2 each start a spider
     * lookup, and failure 3 gives up and emits true, so a failing host-config fetch can run at
     * most three times.
     */
    private var retryCount = 0
    val bootImgLiveData by lazy { MutableLiveData<BootImg>() }
    val loginModelLiveData by lazy { MutableLiveData<Boolean>() }
    val isOpenLiveLiveData by lazy { MutableLiveData<Switch>() }
    val isOpenVideoLiveData by lazy { MutableLiveData<Switch>() }
    val hostConfigLiveData by lazy { MutableLiveData<Boolean>() }

    fun setRetryCount(retryCount: Int) {
        this.retryCount = retryCount
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    constructor(application: Application, data: Bundle?) : super(application, data)


    /**
     * On success, stores the returned model tagged with the current user id and emits true. Any
     * error emits false, so the screen still receives a login result.
     */
    @SuppressLint("CheckResult")
    private fun autoLogin() {
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
            .subscribe(
                { loginModel ->
                    loginModel.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(loginModel)
                    loginModelLiveData.value = true
                },
                {
                    loginModelLiveData.value = false
                    it.printStackTrace()
                },
            )
    }

    @SuppressLint("CheckResult")
    private fun checkLogin() {
        // Without cached user info, no auto-login is tried and false is emitted straight away.
        if (null != UserInfoManager.getUserInfo()) {
            autoLogin()
        } else {
            loginModelLiveData.value = false
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchBootImg() {
        // An error emits null so the screen's observer still runs and marks the boot image as
        // loaded.
        getRepo(ConfigReposity::class.java).bootImg.subscribe({ result -> bootImgLiveData.value = result }, { t ->
            bootImgLiveData.value = null
            t.printStackTrace()
        })
    }

    @SuppressLint("CheckResult")
    private fun fetchHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
            .subscribe({ result ->
                EnvironmentConfig.updateCahceConfig(result)
                hostConfigLiveData.setValue(true)
            }, {
                it.printStackTrace()
                var isCache = true
                // Only the Beta environment carries on with the cached config after a failure;
                // every other type takes the spider retry path.
                if (SwitchEnvHelper.get().getEnvType().getType() != EnvType.Beta.type) {
                    isCache = false
                }
                if (isCache) {
                    hostConfigLiveData.setValue(true)
                } else {
                    // Look up the host through the spider up to twice, then continue anyway
                    retryCount++
                    if (retryCount > 2) {
                        hostConfigLiveData.setValue(true)
                    } else {
                        // The lookup result comes back through onSuccess or onError below, with an
                        // 8000 ms timeout.
                        SpiderBuilder()
                            .timeout(8000)
                            .callback(this)
                            .key(Utility.getSpiderKey())
                            .url("https://config.example/spider/README.md")
                            .start()
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun getOpenLiveSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "isOpenLive", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                isOpenLiveLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getOpenVideoSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "homepage_video_alert", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                isOpenVideoLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }


    /**
     * Called once the host config resolves, or directly from onError when the spider lookup fails.
     */
    fun loadSplashData() {
        checkLogin()
        fetchBootImg()
    }


    @SuppressLint("CheckResult")
    fun startFetch() {
        val host = EnvironmentConfig.HOST_CONFIG
        LogUtil.d("startFetch-->" + host + " -- " + SwitchEnvHelper.get().getEnvType().getType())
        fetchHostConfig()
    }

    /**
     * Adopts the host found by the spider and runs the host-config fetch again. retryCount is not
     * reset, so the limit still applies.
     */
    override fun onSuccess(host: String?, spiderDoc: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> $host")
        EnvironmentConfig.HOST_CONFIG = host
        startFetch()
    }

    /**
     * A spider failure skips hostConfigLiveData and goes straight to the login check and boot
     * image, using whatever host is currently configured.
     */
    override fun onError(e: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> ${e?.message}")
        loadSplashData()
    }

}
