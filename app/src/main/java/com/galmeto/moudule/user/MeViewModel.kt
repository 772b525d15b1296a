/*
 * Loads the current user's profile, wallet and banners from UserReposity, each keyed by
 * UserInfoManager's user id. Each result goes to its own LiveData, exposed read-only. The three
 * loads are independent and run only when the screen calls them. A failure only prints its stack
 * trace and leaves that LiveData's value as it was.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.Wallet
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** The Me page's data: the user (kept in UserInfoManager), the wallet and the banners. */
class MeViewModel(application: Application) : BaseViewModel(application) {
    private val userInfo = MutableLiveData<UserInfo?>()
    private val wallet = MutableLiveData<Wallet?>()
    private val banners = MutableLiveData<List<BannerModel>?>()

    fun userInfoLiveData(): LiveData<UserInfo?> = userInfo

    fun walletLiveData(): LiveData<Wallet?> = wallet

    fun bannerLiveData(): LiveData<List<BannerModel>?> = banners

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe(Consumer {
                // The manager is updated before the LiveData, so an observer that reads
                // UserInfoManager already sees the new profile.
                UserInfoManager.updateUserInfo(it)
                // Assigning value directly is allowed by LiveData only on the main thread.
                userInfo.value = it
            }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        getRepo(UserReposity::class.java).getWallet(UserInfoManager.getUserId())
            .subscribe(Consumer { wallet.value = it }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadBanners() {
        getRepo(UserReposity::class.java).getBanners(UserInfoManager.getUserId())
            .subscribe(Consumer { banners.value = it }, Consumer { it.printStackTrace() })
    }
}
