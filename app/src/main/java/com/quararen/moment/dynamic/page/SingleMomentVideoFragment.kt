/*
 * Shows one user's moment video in the shared video-list screen, with paging turned off. The user
 * id arrives in the fragment arguments and is read in setViewData before the base setup runs.
 * getData then fetches with that id: a null result is reported as a fetch error, and anything else
 * becomes the whole list. The adapter's follow, like, gift and share callbacks all use the same
 * fragment-scoped view model. When the room-entry LiveData emits, the live room opens.
 */
package com.quararen.moment.dynamic.page

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.AbsVideoListFragment
import com.galmeto.base.videolsit.CommonVideoAdapter

class SingleMomentVideoFragment : AbsVideoListFragment<MomentVideo>() {
    companion object {
        /**
         * The id is stored under "auid", the key setViewData reads back; a missing value becomes
         * an empty string there.
         */
        fun newInstance(auid: String): SingleMomentVideoFragment {
            return SingleMomentVideoFragment().apply {
                val bundle = Bundle()
                bundle.putString("auid", auid)
                arguments = bundle
            }
        }
    }

    private lateinit var mEnterRoomVm: EnterRoomVm


    override fun getData(page: Int) {
        mMomentVideoVm.fetchVideos(auid, LifeCircleCall(this@SingleMomentVideoFragment,{

            if (it == null) {
                smartRefreshHelper?.onFetchDataError()
            } else {
                // The one returned video is wrapped into a one-item list.
                smartRefreshHelper?.onFetchDataFinish(listOf(it), false)
            }
        }))
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Reading auid before super.setViewData means it is already set when the base class setup
        // runs.
        arguments?.let { auid = it.getString("auid") ?: "" }
        super.setViewData(savedInstanceState)
        // There is only ever one item, so load-more is switched off.
        mCommonVideoAdapter.setEnableLoadMore(false)
    }

    override val startPosition: Int
        get() = 0

    var auid: String = ""

    /**
     * Built on first access, so mVideoPlayer and the view model must be usable by then.
     */
    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo> by lazy {
        MomentVideoAdapter(mVideoPlayer).apply {
            onItemChildClickListener =
               CommonVideoItemClickListener(this@apply,this@SingleMomentVideoFragment)
            followCallback = FollowCallback(mMomentVideoVm)
            likeCallback = LikeCallback(mMomentVideoVm)
            giftCallback = GiftCallback(childFragmentManager, outGiftAniHelper)
            shareCallback = { momentVideo, call ->
                //分享
                mMomentVideoVm.getVideoShare(momentVideo.id, LifeCircleCall(this@SingleMomentVideoFragment, {
                    CommonShareDialog().apply {
                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                data: Any
                            ) {
                                super.onDialogPositiveClick(dialog, data)
                                // Only Platform data starts a share; any other dialog data is
                                // ignored.
                                if (data is Platform) {
                                    val shareEntity = UShareEntity(data)
                                    shareEntity.setTitle(it?.title)
                                    shareEntity.setDescription(it?.desc)
                                    shareEntity.setImageUrl(momentVideo.avatar)
                                    shareEntity.setTargetUrl(momentVideo.path)
                                    UShare.share(this@SingleMomentVideoFragment.context as Activity, shareEntity, object : UShareListener {
                                        override fun onResult(platform: Platform?) {
                                            // Only a successful share counts. The count is raised
                                            // on the item itself, then passed back through call.
                                            // Cancel and error leave it unchanged.
                                            momentVideo.share_num += 1
                                            call.invoke(momentVideo)
                                        }

                                        override fun onCancel(platform: Platform?) {

                                        }

                                        override fun onError(platform: Platform?, t: Throwable?) {
                                        }

                                        override fun onStart(platform: Platform?) {
                                        }

                                    })
                                }
                            }
                        })
                    }.show(childFragmentManager)
                }))
            }
        }
    }

    /**
     * Created lazily around recyContent, so it is not built until the first gift callback needs
     * it.
     */
    private val outGiftAniHelper: OutGiftAniHelper by lazy { OutGiftAniHelper(recyContent) }
    private val mMomentVideoVm: MomentVideoVm by lazy {
        // Fragment scope gives getData and every adapter callback the same instance.
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }


    override fun initData(argments: Bundle?) {

    }

    override fun initAdapter() {

    }

    override fun observeLiveData() {
        // mEnterRoomVm is lateinit and assigned only here, so nothing may use it before
        // observeLiveData runs.
        mEnterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData.observe(this, Observer {
            if (it != null) {
                // The live room always receives an empty room list.
                val roomList = ArrayList<Any>()
                //直接跳转直播间
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel",it.liveModel)
                    .withParcelable("entenModel",it.entenModel)
                    .withSerializable("ROOM_LIST",roomList)
                PRouter.navigation(this.context, postcard)
            }
        })
    }

    override fun onSelectsStartPlay() {
        // The selected item's video starts playing.
        mVideoPlayer.startPlay()
    }
}
