/*
 * Backs a home-page tab. Each load method sends one repository request through RxJava and
 * publishes the result into its own MutableLiveData, which the screen observes through the public
 * fields or the accessor functions at the end. loadAnchorList picks the request from the tab tag,
 * and "rm" hands off to loadHomeData, which splits one list across several sections. Entering a
 * room runs startEnterRoom, then checkIsInBlackList for non-managers, then getEnterRoom, which
 * posts an EnterRoomWrap to entenModelLiveData. List-load failures are reported through
 * anchorErrorLiveData; other failures are toasted or only printed.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.ClickListPositionBean
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.HomeTextBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.SignBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Every holder is created lazily on first access, so an observer and the first setValue share
     * one instance whichever touches it first. Most holders are private and reached through the
     * accessor functions below; this one, entenModelLiveData and clickPositionList are read
     * directly.
     */
    val anchorLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val followPlayingLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val anchorErrorLiveData by lazy {
        MutableLiveData<Unit>()
    }
    private val bannerLiveData by lazy {
        MutableLiveData<List<BannerModel>>()
    }
    private val hometextLiveData by lazy {
        MutableLiveData<List<HomeTextBean>>()
    }
    private val topLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val topLiveData1 by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val bottomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val newrecomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    private val followLiveData by lazy {
        MutableLiveData<LiveModel>()
    }
    private val shopSwitchLiveData by lazy {
        MutableLiveData<Switch>()
    }

    private val nearbyLiveData by lazy {
        MutableLiveData<List<NearbyModel>>()
    }

    private val showYaMedalsLiveData by lazy {
        MutableLiveData<Unit>()
    }

    val entenModelLiveData by lazy {
        MutableLiveData<EnterRoomWrap>()
    }

    private val blackDialogLiveData by lazy {
        MutableLiveData<Unit>()
    }

    private val showSecretDialogLiveModel by lazy {
        MutableLiveData<LiveModel>()
    }

    private val configLiveModel by lazy {
        MutableLiveData<ConfigBean>()
    }

    val clickPositionList by lazy {
        MutableLiveData<ClickListPositionBean>()
    }

    private val popUrlData by lazy {
        MutableLiveData<LiveModel>()
    }

    private val signLiveModel by lazy {
        MutableLiveData<SignBean>()
    }

    private val nearAllBeanLiveModel by lazy {
        MutableLiveData<NearAllBean>()
    }

    /**
     * Looks up the current user against the host's blacklist group. A countNum of 0 means no
     * match: a secret room posts the model to showSecretDialogLiveModel instead of entering, and
     * an open room enters at once with an empty secret. Any other count only fires
     * blackDialogLiveData. A request error is printed and toasted when it has a message.
     */
    @SuppressLint("CheckResult")
    private fun checkIsInBlackList(liveModel: LiveModel) {
        getRepo(LiveReposity::class.java)
            .getGroupManage(
                type = 0,
                imOtherId = liveModel.host.uid,
                uid = liveModel.host.uid,
                opera = "blacklist",
                operaType = "search",
                groupManageId = UserInfoManager.getUserId()
            )
            .withShowLoading(this)
            .subscribe({
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {
                        getEnterRoom(liveModel, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })

    }

    /**
     * Tag "sjtj" and tag "fj" send the GPS longitude and latitude. "fj" fills nearbyLiveData and
     * "sjtj" fills anchorLiveData. "rm" delegates to loadHomeData. Any other tag is passed
     * unchanged to liveList, and its result also lands in anchorLiveData. Every failing branch
     * posts to anchorErrorLiveData.
     */
    @SuppressLint("CheckResult")
    fun loadAnchorList(tag: String) {
        if (tag == "sjtj") {
            getRepo(LiveReposity::class.java)
                .newFollowList(UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString())
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        } else if (tag == "fj") {
            getRepo(LiveReposity::class.java)
                .nearbyList(UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString())
                .subscribe({
                    nearbyLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        } else if (tag == "rm") {
            loadHomeData()
        } else {
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.getUserId().toString(), tag)
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        }
    }
    /**
     * Errors are swallowed without a log, so clickPositionList keeps its previous value.
     */
    @SuppressLint("CheckResult")
    fun loadClickListPosition(){
        getRepo(UserReposity::class.java)
            .getClickListPosition(UserInfoManager.getUserId())
            .subscribe({
                clickPositionList.value = it
            },{
            })
    }
    /**
     * For a secret room the passed-in model is mutated: its steamurl is replaced by the one in the
     * response before the model and response are wrapped together. A failure only shows a toast,
     * so no EnterRoomWrap is posted.
     */
    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                if (liveModel.isSecret) {
                    liveModel.steamurl = it.getSteamurl()
                }
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                ToastUtil.show(getApplication(), it.message)
            })
    }

    /**
     * Uses the "gz" tag, like the generic branch of loadAnchorList. The result goes to
     * followPlayingLiveData rather than anchorLiveData, so both lists can be shown at once.
     */
    @SuppressLint("CheckResult")
    fun loadFollowPlaying() {
        getRepo(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(), "gz")
            .subscribe({
                followPlayingLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun loadPopUrlData() {
        getRepo(LiveReposity::class.java)
            .getPopUrlData("")
            .subscribe({
                popUrlData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Asks the config service for the switch named "shopSwitch". It sends the app's integer
     * version code as a string, so the answer can differ per app build.
     */
    @SuppressLint("CheckResult")
    fun loadShopSwitch() {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "shopSwitch", AppUtil.getAppVersionCodeInt(AppCache.getContext()).toString())
            .subscribe({
                shopSwitchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Nothing happens unless checkFastDoubleClick returns true and user info is present. Managers
     * skip the blacklist lookup and enter directly with secret "1". Everyone else goes through
     * checkIsInBlackList, which may stop at a dialog.
     */
    fun startEnterRoom(liveModel: LiveModel) {
        if (Utility.checkFastDoubleClick()) {
            val userInfo = UserInfoManager.getUserInfo()
            if (userInfo != null) {
                if (userInfo.isManager) {
                    getEnterRoom(liveModel, "1")
                } else {
                    checkIsInBlackList(liveModel)
                }
            }
        }
    }
    /**
     * Errors are silently ignored, leaving hometextLiveData unchanged.
     */
    @SuppressLint("CheckResult")
    fun loadHomeText() {
        getRepo(LiveReposity::class.java)
            .homeText(UserInfoManager.getUserId().toString())
            .subscribe({
                hometextLiveData.value = it
            }, {
            })
    }

    @SuppressLint("CheckResult")
    fun loadHomeData() {
        // The first live list fills the top, top1, bottom and anchor sections; the next one goes to newrecom
        var position = 0
        // concat subscribes to the three sources one after another, so lists arrive in the order
        // "rm", "xr", banner. If one fails, the later sources are never requested and the error
        // handler posts anchorErrorLiveData. Processing runs on the main thread, so setting value
        // here is allowed.
        Observable.concat(
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "rm"),
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "xr"),
            getRepo(LiveReposity::class.java).getHotLiveBanner(UserInfoManager.getUserId().toString())
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                if (it.isNotEmpty()) {
                    // A non-empty list of BannerModels goes to bannerLiveData; one of LiveModels
                    // fills the sections below.
                    if (it[0] is BannerModel) {
                        bannerLiveData.value = it as List<BannerModel>
                    } else if (it[0] is LiveModel) {
                        // position is 0 only for the first list. With 10 items: top gets [0], top1
                        // [1..3], bottom [4..7] and anchor [8,9]. With 6 items: top [0], top1
                        // [1..3], bottom [4,5] and anchor empty. With 3 items: top [0], top1 [1,2]
                        // and anchor empty, while bottom keeps its old value. Exactly 8 takes the
                        // else branch, so bottom gets [4..7].
                        if (position == 0) {
                            when {
                                it.size <= 4 -> {
                                    topLiveData.value = it.subList(0, 1) as List<LiveModel>
                                    topLiveData1.value = it.subList(1, it.size) as List<LiveModel>
                                    anchorLiveData.value = it.subList(0, 0) as List<LiveModel>
                                }
                                it.size > 8 -> {
                                    topLiveData.value = it.subList(0, 1) as List<LiveModel>
                                    topLiveData1.value = it.subList(1, 4) as List<LiveModel>
                                    bottomLiveData.value = it.subList(4, 8) as List<LiveModel>
                                    anchorLiveData.value = it.subList(8, it.size) as List<LiveModel>
                                }
                                else -> {
                                    topLiveData.value = it.subList(0, 1) as List<LiveModel>
                                    topLiveData1.value = it.subList(1, 4) as List<LiveModel>
                                    bottomLiveData.value = it.subList(4, it.size) as List<LiveModel>
                                    anchorLiveData.value = it.subList(0, 0) as List<LiveModel>
                                }
                            }
                            position++
                        } else {
                            newrecomLiveData.value = it as List<LiveModel>
                        }
                    }
                } else if (position == 0) {
                    anchorLiveData.value = it.subList(0, 0) as List<LiveModel>
                    position++
                }
            }, {
                it.printStackTrace()
                anchorErrorLiveData.value = Unit
            })
    }

    /**
     * loginState is forwarded as is. Success replaces anchorLiveData, and failure fires
     * anchorErrorLiveData, the same pair used by loadAnchorList.
     */
    @SuppressLint("CheckResult")
    fun loadGuanzhuList(tag: String, loginState: Int) {
        getRepo(LiveReposity::class.java)
                .liveGuanzhuList(loginState,UserInfoManager.getUserId().toString(), tag)
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })

    }


    /**
     * The two response flags are independent, so one reply can both trigger the medal popup and
     * confirm the follow. The cached user's concern count is then increased locally as a decimal
     * string: empty or null counts as 0, and "5" becomes "6".
     */
    @SuppressLint("CheckResult")
    fun followAnchor(liveModel: LiveModel) {
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow",liveModel.host.uid, "")
            .subscribe({
                if(it.isYaMedals) {
                    showYaMedalsLiveData.value = Unit
                }
                if (it.isData) {
                    followLiveData.value = liveModel
                }
                val currentConcern = UserInfoManager.getUserInfo()?.concern
                val result = if (TextUtils.isEmpty(currentConcern)) 0 else Integer.parseInt(currentConcern!!)
                UserInfoManager.getUserInfo()?.run { concern = (result+1).toString() }

            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    /**
     * Pairs the room's model with the enter-room response so the observer receives both in one
     * value. getEnterRoom always passes its response here, even though the type allows null.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)

    /**
     * The caller passes posi first, but the repository call receives type before posi. This is
     * fire-and-forget: errors are only printed.
     */
    @SuppressLint("CheckResult")
    fun recordListStatistics(posi: String,type:String) {
        getRepo(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(),type,posi)
            .subscribe({}, { it.printStackTrace() })
    }
    /**
     * Failure only prints the stack trace, so configLiveModel keeps whatever value it already had.
     */
    @SuppressLint("CheckResult")
    fun loadCommonUserConfig() {
        getRepo(ConfigReposity::class.java)
                .commonUserConfig(UserInfoManager.getUserId())
                .subscribe({
                    configLiveModel.value = it
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * These accessors return the private holders as mutable, so callers can also post values into
     * them, not only observe.
     */
    fun anchorErrorLiveData(): MutableLiveData<Unit> {
        return anchorErrorLiveData
    }

    fun bannerLiveData(): MutableLiveData<List<BannerModel>> {
        return bannerLiveData
    }

    fun blackDialogLiveData(): MutableLiveData<Unit> {
        return blackDialogLiveData
    }

    fun bottomLiveData(): MutableLiveData<List<LiveModel>> {
        return bottomLiveData
    }

    fun configLiveModel(): MutableLiveData<ConfigBean> {
        return configLiveModel
    }

    fun followLiveData(): MutableLiveData<LiveModel> {
        return followLiveData
    }

    fun followPlayingLiveData(): MutableLiveData<List<LiveModel>> {
        return followPlayingLiveData
    }

    fun popUrlData(): MutableLiveData<LiveModel> {
        return popUrlData
    }

    fun hometextLiveData(): MutableLiveData<List<HomeTextBean>> {
        return hometextLiveData
    }


    fun nearAllBeanLiveModel(): MutableLiveData<NearAllBean> {
        return nearAllBeanLiveModel
    }

    fun nearbyLiveData(): MutableLiveData<List<NearbyModel>> {
        return nearbyLiveData
    }

    fun newrecomLiveData(): MutableLiveData<List<LiveModel>> {
        return newrecomLiveData
    }

    fun shopSwitchLiveData(): MutableLiveData<Switch> {
        return shopSwitchLiveData
    }

    fun showSecretDialogLiveModel(): MutableLiveData<LiveModel> {
        return showSecretDialogLiveModel
    }

    fun showYaMedalsLiveData(): MutableLiveData<Unit> {
        return showYaMedalsLiveData
    }

    fun signLiveModel(): MutableLiveData<SignBean> {
        return signLiveModel
    }

    fun topLiveData(): MutableLiveData<List<LiveModel>> {
        return topLiveData
    }

    fun topLiveData1(): MutableLiveData<List<LiveModel>> {
        return topLiveData1
    }
}
