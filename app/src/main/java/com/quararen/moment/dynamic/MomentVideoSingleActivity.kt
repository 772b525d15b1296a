/*
 * Shows one moment video, looked up by its routed id, in a single-item list with an embedded
 * player. setViewData injects the id, asks the view model for the video, then sets the player
 * source, fills the adapter and, once the row is laid out, binds its controller and starts
 * playback. The adapter's callbacks handle follow, gift and share; sharing first fetches share
 * text, then shows a platform dialog and counts a successful share. A separate EnterRoomVm's live
 * data opens the viewer live room screen, and the lifecycle overrides wrap their super calls with
 * NBS instrumentation calls.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.CommonVideoItemClickListener
import com.quararen.moment.dynamic.page.FollowCallback
import com.quararen.moment.dynamic.page.GiftCallback
import com.quararen.moment.dynamic.page.MomentVideoAdapter
import com.quararen.moment.dynamic.page.MomentVideoVm
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.videolsit.SmallVideoCtroller

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_moment_video_single.*

/**
 * 视频详情
 */
@Route(path = "/Moment/MomentVideoSingleActivity")
@NBSInstrumented
class MomentVideoSingleActivity : BaseActivity<MomentVideoVm>() {

    // Stays empty until ARouter.inject in setViewData copies the route extra in; @JvmField exposes
    // it as a plain field that the injector can assign.
    @JvmField
    @Autowired(required = true)
    var momentId = ""

    // Shared by the RecyclerView and the post block, which uses it to find the row at position 0.
    private val lm by lazy { LinearLayoutManager(this) }

    // Assigned only in observeLiveData; reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mEnterRoomVm: EnterRoomVm

    // Built as soon as the adapter is built, because GiftCallback receives it then, so recyContent
    // must already be inflated.
    private val outGiftAniHelper: OutGiftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }

    // First touched in setViewData, so mVideoPlayer from the layout exists when MomentVideoAdapter
    // captures it.
    val mCommonVideoAdapter:
            CommonVideoAdapter<MomentVideo> by lazy {
        val adapter = MomentVideoAdapter(mVideoPlayer)
        adapter.isNeedNotMaxItem = true
        adapter.onItemChildClickListener = CommonVideoItemClickListener(adapter, this)
        adapter.followCallback = FollowCallback(viewModel)
        adapter.giftCallback = GiftCallback(supportFragmentManager, outGiftAniHelper)
        // For a share, the view model fetches share text for the moment id, and the dialog opens
        // only when that result arrives.
        adapter.shareCallback = shareCallBack@{ moment, call ->
            viewModel.getVideoShare(moment.id, LifeCircleCall(this@MomentVideoSingleActivity) {
                CommonShareDialog().also dialogCallBack@{ dialog ->
                    dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dp: DialogFragment, t: Any) {
                            super.onDialogPositiveClick(dp, t)
                            // Only a Platform value starts a share; any other click payload is
                            // ignored.
                            if (t is Platform) {
                                val entity =
                                    UShareEntity(t)
                                // The fetched result may be null, in which case title and
                                // description are passed as null.
                                entity.setTitle(it?.title)
                                entity.setDescription(it?.desc)
                                entity.setImageUrl(moment.avatar)
                                entity.setTargetUrl(moment.path)

                                UShare.share(
                                    this@MomentVideoSingleActivity, entity,
                                    object : UShareListener {
                                        override fun onResult(platform: Platform?) {
                                            // The count rises only locally and only on onResult;
                                            // cancel, error and start leave it unchanged.
                                            // call(moment) hands the updated moment back to the
                                            // caller.
                                            moment.share_num++
                                            call(moment)
                                        }

                                        override fun onCancel(platform: Platform?) {
                                        }

                                        override fun onError(platform: Platform?, e: Throwable?) {
                                        }

                                        override fun onStart(platform: Platform?) {
                                        }
                                    })
                            }
                        }
                    })
                    dialog.show(supportFragmentManager)
                }
            })
        }
        adapter
    }


    @JvmField
    var traceUnit: NBSTraceUnit? = null
    // Tracing starts before super so the base activity's own creation work falls inside the trace.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_video_single
    }

    // Order matters: inject fills momentId before it is used in the load request below.
    override fun setViewData(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener {
            finish()
        }
        ARouter.getInstance().inject(this)
        // Registering the player as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(mVideoPlayer)
        // Load-more is off because the list only ever holds the one loaded video.
        mCommonVideoAdapter.setEnableLoadMore(false)
        recyclerView.layoutManager = lm
        viewModel.loadMomentVideo(momentId, LifeCircleCall(this) {
            // A null result does nothing: no source is set and the list stays empty.
            it?.run {
                mVideoPlayer.setUp(Uri.parse(this.path), null, false)

                mCommonVideoAdapter.addData(this)
                // The adapter is attached only after its single item is added.
                recyclerView.adapter = mCommonVideoAdapter
                // post waits until after layout so row 0 exists; if that row or its
                // smallVideoCtroller is missing, binding is skipped but startPlay still runs.
                recyclerView.post {

                    (lm.findViewByPosition(0))
                            ?.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
                            ?.also { contoller ->
                                mVideoPlayer.bindController(contoller, true)

                                contoller.attach(mVideoPlayer)
                            }
                    mVideoPlayer.startPlay()
                }
            }
        })
    }

    // Gets the EnterRoomVm for this activity and gives it the fragment manager before observing.
    override fun observeLiveData() {
        mEnterRoomVm =
            ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData
            .observe(this, Observer<EnterRoomVm.EnterRoomWrap?> {
                // A null wrap is ignored; otherwise the live room opens with its live and enter
                // models and an empty ROOM_LIST.
                it?.run {
                    PRouter.navigation(
                        this@MomentVideoSingleActivity, ARouter.getInstance()
                            .build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", liveModel)
                            .withParcelable("entenModel", entenModel)
                            .withSerializable("ROOM_LIST", ArrayList<Any?>())
                    )

                }
            })
    }

    // The start is reported before super and closed after it, matching the other lifecycle hooks.
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    // Unlike onStart, only the stop notice is sent, before super, with no closing call afterwards.
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
