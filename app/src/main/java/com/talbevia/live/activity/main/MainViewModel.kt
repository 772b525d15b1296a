/*
 * Most load methods ask one repository, fetched through getRepo, for a piece of main-screen data,
 * passing the signed-in user's id where the call takes one. Except for the user info, each answer
 * goes into a private MutableLiveData, and the screen reads it through the accessor of the same
 * name. Errors are only printed, so a failed call leaves that stream's last value in place.
 * Results are set with value, which LiveData accepts only on the main thread.
 */
package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppUtil
import io.reactivex.functions.Consumer

/**
 * The main screen's data: the user, the active and the sign list shown on start, a newer version, the
 * recharge state and the user's config, and the room a relaunch enters. The notice, popup, count and
 * middle-button results have observers that read nothing, and nothing here loads them.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each private stream is paired with an accessor of the same name that returns it as LiveData,
     * so observers can read it but only this class can post to it.
     */
    private val updateLiveData = MutableLiveData<UpDataModel>()
    private val noticeLiveData = MutableLiveData<Any>()
    private val isRechargeLiveData = MutableLiveData<IsRechargeModel>()
    private val signListLiveData = MutableLiveData<SignList>()
    private val enterRoomLiveData = MutableLiveData<EnterRoomVm.EnterRoomWrap>()
    private val activeLiveData = MutableLiveData<ActiveModel>()
    private val popupLiveData = MutableLiveData<Any>()
    private val countLiveData = MutableLiveData<Any>()
    private val middleButtonConfigLiveData = MutableLiveData<BannerModel>()
    private val configLiveData = MutableLiveData<ConfigBean>()

    fun updateLiveData(): LiveData<UpDataModel> = updateLiveData
    fun noticeLiveData(): LiveData<Any> = noticeLiveData
    fun isRechargeLiveData(): LiveData<IsRechargeModel> = isRechargeLiveData
    fun signListLiveData(): LiveData<SignList> = signListLiveData
    fun enterRoomLiveData(): LiveData<EnterRoomVm.EnterRoomWrap> = enterRoomLiveData
    fun activeLiveData(): LiveData<ActiveModel> = activeLiveData
    fun popupLiveData(): LiveData<Any> = popupLiveData
    fun countLiveData(): LiveData<Any> = countLiveData
    fun middleButtonConfigLiveData(): LiveData<BannerModel> = middleButtonConfigLiveData
    fun configLiveData(): LiveData<ConfigBean> = configLiveData

    /** The signed-in user's info, kept by [UserInfoManager]. */
    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        // The answer goes to UserInfoManager, not to a stream here. The id sent is also read from
        // UserInfoManager, so it must already hold the signed-in user.
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe(Consumer { UserInfoManager.updateUserInfo(it) }, Consumer { it.printStackTrace() })
    }

    fun refreshUserInfo() {
        // Makes the same request as loadUserInfo.
        loadUserInfo()
    }

    /** The current active, when the server has one. */
    @SuppressLint("CheckResult")
    fun loadActive() {
        // An answer whose image is null or empty is dropped. Observers then see an active only
        // when it has a picture, and otherwise keep the last one, or nothing.
        getRepo(ConfigReposity::class.java).getActive(UserInfoManager.getUserId())
            .subscribe(Consumer { if (!it.image.isNullOrEmpty()) activeLiveData.value = it }, Consumer { it.printStackTrace() })
    }

    /** A version newer than this one. */
    @SuppressLint("CheckResult")
    fun checkUpdate() {
        // The installed version code is read once and used both as the request and as the bar the
        // answer must pass.
        val versionCode = AppUtil.getVersionCode(getApplication())
        getRepo(ConfigReposity::class.java).getUpdate(versionCode)
            .subscribe(Consumer {
                // Only a strictly newer code is posted. With 120 installed, a server code of 121
                // is posted, while 120 or 119 posts nothing, so updateLiveData never carries the
                // current version.
                if (it.code.toInt() > versionCode) {
                    updateLiveData.value = it
                }
            }, Consumer { it.printStackTrace() })
    }

    /** The week's sign-in days and the user's streak. */
    @SuppressLint("CheckResult")
    fun loadSignList() {
        // The sign list is posted as received, with no filtering.
        getRepo(UserReposity::class.java).getSignList(UserInfoManager.getUserId())
            .subscribe(Consumer { signListLiveData.value = it }, Consumer { it.printStackTrace() })
    }

    /**
     * Posts the server's recharge answer for the signed-in user as received, for the screen to
     * read from isRechargeLiveData.
     */
    @SuppressLint("CheckResult")
    fun isRecharge() {
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe(Consumer { isRechargeLiveData.value = it }, Consumer { it.printStackTrace() })
    }

    /** The user's config. */
    @SuppressLint("CheckResult")
    fun loadAppConfig() {
        // Each answer replaces configLiveData's value, so a later call overwrites an earlier
        // config.
        getRepo(ConfigReposity::class.java).commonUserConfig(UserInfoManager.getUserId())
            .subscribe(Consumer { configLiveData.value = it }, Consumer { it.printStackTrace() })
    }

    fun loadBaseConfig() {}

    fun loadMiddleButtonConfig() {}

    fun preloadData() {}

    fun refreshRoomStatus() {}

    fun onPagePause() {}

    /** Enters [liveModel]'s room: the server's enter answer goes to [enterRoomLiveData]. */
    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel) {
        // The answer is wrapped with the LiveModel it was asked for, so an observer gets the room
        // and its enter result in one value. The room is named by its host's uid and avRoomId.
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", UserInfoManager.getUserId())
            .subscribe(Consumer { enterRoomLiveData.value = EnterRoomVm.EnterRoomWrap(liveModel, it) },
                Consumer { it.printStackTrace() })
    }
}
