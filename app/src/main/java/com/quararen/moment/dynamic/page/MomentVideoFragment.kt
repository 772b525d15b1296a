/*
 * Shows a paged list of moment videos on top of AbsVideoListFragment: getData asks MomentVideoVm
 * for a page, and the list LiveData observer hands each result to the refresh helper. Playback
 * follows the visible flag held in the activity-scoped DynamicPageVm, which the visibility
 * observer, onSelectsStartPlay and pausePlayer all read. Adapter callbacks open gift and share
 * dialogs, and on success they bump the moment's counter and hand the moment back to the adapter.
 * EventBus messages, registered in initData and unregistered in onDestroy, open VIP, recharge or
 * customer-service screens using the uid set by the last gift.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseApplication
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.recharge.RechargeService
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.base.utils.Utility
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import org.greenrobot.eventbus.Subscribe
import web.WebActivity

class MomentVideoFragment : AbsVideoListFragment<MomentVideo>() {
    /**
     * Set to the author uid of the last moment that received a gift, and read by onEvent for the
     * VIP and recharge screens; it stays empty until a gift succeeds.
     */
    var uid: String = ""
    /**
     * Lazy, so recyContent is first read when an animation plays, after the view exists.
     */
    private val outGiftAniHelper: OutGiftAniHelper by lazy { OutGiftAniHelper(recyContent) }
    private val mMomentVideoVm: MomentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }
    /**
     * Scoped to the hosting activity, so sibling pages share it; it is null if the fragment has no
     * activity on first access, and then every safe call below does nothing.
     */
    private val mDynamicPageVm: DynamicPageVm? by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(DynamicPageVm::class.java)
        }
    }
    private lateinit var mEnterRoomVm: EnterRoomVm
    /**
     * Built on first access, and wires every adapter callback; each callback gets the moment and a
     * `call` function, and calling call(moment) after changing a counter hands the updated item
     * back to the adapter.
     */
    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        val commonVideoAdapter = MomentVideoAdapter(mVideoPlayer)
        commonVideoAdapter.setOnItemChildClickListener(
            CommonVideoItemClickListener(
                commonVideoAdapter,
                this
            )
        )
        commonVideoAdapter.followCallback = FollowCallback(mMomentVideoVm)
        commonVideoAdapter.likeCallback = LikeCallback(mMomentVideoVm)
        // Looks up the gift dialog provider through PRouter and opens it for the moment's uid and
        // authid, passing "5" as the second argument.
        commonVideoAdapter.giftCallback = { moment, call ->
            val iOutGiftProvider =
                PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider
            val dialog = iOutGiftProvider.newOutGiftDialog(
                moment.uid,
                "5",
                moment.authid.toString()
            )
                .setDefaultListener(object :
                    BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                        // The count is raised locally rather than reloaded, so a gift of 3 shown
                        // before becomes 4 at once.
                        moment.gift_num += 1
                        this@MomentVideoFragment.uid = moment.uid
                        // The SVGA animation plays only when the chosen gift has a non-empty svga
                        // value.
                        if (!TextUtils.isEmpty(any.bean.svga)) {
                            outGiftAniHelper.onNewAnima(any.bean.svga)
                        }
                        call(moment)
                    }
                })
            dialog.show(childFragmentManager)

        }
        // Share text is fetched from the server first, and the share dialog is only built once the
        // VideoShare result arrives.
        commonVideoAdapter.shareCallback = { moment, call ->
            mMomentVideoVm.getVideoShare(
                moment.id,
                LifeCircleCall<VideoShare>(
                    this,
                    { share: VideoShare ->
                        val dialog = CommonShareDialog()
                        dialog.setDefaultListener(object: BaseDialogFragment.BaseDialogListener{
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                // Only Platform values are acted on; any other value from the
                                // dialog is ignored.
                                when (any) {
                                    is Platform -> {
                                        val shareEntity = UShareEntity(any)
                                        shareEntity.setTitle(share.title)
                                        shareEntity.setDescription(share.desc)
                                        // Title and description come from the server reply, while
                                        // the image and link come from the moment itself.
                                        shareEntity.setImageUrl(moment.avatar)
                                        shareEntity.setTargetUrl(moment.path)
                                        // The cast requires the fragment's context to be an
                                        // Activity, or it throws ClassCastException.
                                        UShare.share(
                                            context as Activity,
                                            shareEntity,
                                            object : UShareListener {
                                                override fun onCancel(platform: Platform?) {

                                                }

                                                // The share count rises only on onResult; cancel,
                                                // start and error leave the moment unchanged.
                                                override fun onResult(platform: Platform?) {
                                                    moment.share_num++
                                                    call(moment)
                                                }

                                                override fun onStart(platform: Platform?) {

                                                }

                                                override fun onError(
                                                    platform: Platform?,
                                                    e: Throwable?
                                                ) {

                                                }
                                            }
                                        )

                                    }
                                }
                            }
                        })

                        dialog.show(childFragmentManager)
                    }
                )
            )
        }
        commonVideoAdapter
    }

    override fun initAdapter() {

    }

    /**
     * The playback list starts at index 0.
     */
    override val startPosition: Int
        get() = 0

    /**
     * The page number goes straight to the ViewModel; results come back through the
     * getVideoListLiveData observer.
     */
    override fun getData(page: Int) {
        mMomentVideoVm.getVideoList(page)
    }

    override fun initData(argments: Bundle?) {
        registEventBus(this)
    }

    override fun observeLiveData() {
        // EnterRoomVm is scoped to this fragment, and supportFM is handed over before any entry
        // result is observed.
        mEnterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData.observe(this, object : Observer<EnterRoomVm.EnterRoomWrap> {
            override fun onChanged(wrap: EnterRoomVm.EnterRoomWrap?) {
                wrap?.let{
                    // Each posted entry result opens the viewer live room with its live and entry
                    // models and an empty ROOM_LIST.
                    PRouter.navigation(
                        context,
                        ARouter.getInstance()
                            .build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", it.liveModel)
                            .withParcelable("entenModel", it.entenModel)
                            .withSerializable("ROOM_LIST", ArrayList<Any>())
                    )
                }
            }
        })

        mMomentVideoVm.getVideoListLiveData().observe(this, object : Observer<LastIdModel<MomentVideo>> {

            override fun onChanged(lastIdModel: LastIdModel<MomentVideo>?) {
                // A null value marks a failed fetch, so the refresh helper shows its error state.
                if (null == lastIdModel) {
                    smartRefreshHelper?.onFetchDataError()
                } else {
                    // A last_id of "-1" means no further pages: the second argument becomes false
                    // and load-more stops, while any other last_id keeps it on.
                    smartRefreshHelper?.onFetchDataFinish(
                        lastIdModel.list,
                        lastIdModel.last_id != "-1"
                    )
                    // The list scrolls back to the top after every fetch, load-more pages
                    // included.
                    scrollToTop()
                    // Page state is set to 2 only when the list is non-null and the page is
                    // flagged visible.
                    if (lastIdModel.list != null && mDynamicPageVm?.getVisibleLiveData()?.value == true) {
                        mDynamicPageVm?.getPageStateLiveData()?.value = 2
                    }
                }
            }
        })
        // When the page becomes visible, playback starts unless already playing, and page state
        // becomes 2 if the adapter holds items; when it becomes hidden, playback pauses.
        mDynamicPageVm?.getVisibleLiveData()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(visible: Boolean?) {
                if (visible == true) {
                    if (!mVideoPlayer.isPlaying) {
                        mVideoPlayer.startPlay()
                    }
                    if (mCommonVideoAdapter.data.isNotEmpty()) {
                        // The !! cannot fail here, since this observer was registered through a
                        // non-null mDynamicPageVm.
                        mDynamicPageVm!!.getPageStateLiveData().value = 2
                    }
                } else {
                    mVideoPlayer.pause()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * Only three message strings are handled; any other message is ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        LogUtil.d("收到关闭web1")
        if (messageEvent.message == "OPEN_VIP") {
            PRouter.open(
                activity,
                ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity")
                    .withString("aUid", uid)
                    .withInt("type", 2)
            )

        } else if (messageEvent.message == "OPEN_RECHARGE") {
            // Opens the PAY_PAL web page flagged as a Gift recharge for the last gifted uid, and
            // tells RechargeService the type before WebActivity starts.
            var transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.PAY_PAL
            transportModel.title = getString(R.string.title_str_recharge)
            transportModel.auid = (uid)
            transportModel.isRecharge = (true)
            transportModel.rechargeType = (RechargeType.Gift)
            RechargeService.recharge(transportModel.rechargeType.type)
            WebActivity.start(activity, transportModel)
        } else if (messageEvent.message == "OPEN_SERVICE") {
            // Requires a logged-in user, since userInfo!! throws when getUserInfo returns null.
            val userInfo = UserInfoManager.getUserInfo()
            CustomerserviceManager.getInstance().openCustomerService(
                requireContext().applicationContext,
                userInfo!!.uid,
                userInfo.nickname,
                userInfo.avatar,
                "",
                "官方客服",
                "${Utility.getPhoneBrand()}${Utility.getBuildVersion()}",
                "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}"
            )
        }
    }

    /**
     * Starts the newly selected video only while the page is flagged visible, so a hidden page
     * stays silent.
     */
    override fun onSelectsStartPlay() {
        if (mDynamicPageVm?.getVisibleLiveData()?.value == true) {
            mVideoPlayer.startPlay()
        }
    }

    /**
     * Pauses only while visible; a hidden page was already paused by the visibility observer.
     */
    fun pausePlayer() {
        if (mDynamicPageVm?.getVisibleLiveData()?.value == true) {
            mVideoPlayer.pause()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The list refresh runs when the fragment becomes hidden, so it reloads from the first
        // page before it is next shown.
        if (!isVisibleToUser) {
            smartRefreshHelper?.refresh()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}
