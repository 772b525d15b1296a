/*
 * Plays a single video promotion for a live room passed in through routing and lets the user
 * decline it, replay it or enter a room. setViewData injects the routed LiveModel, wires the click
 * handlers and starts playback of its popupurl. onClick either closes the screen or asks the view
 * model to enter a room. observeLiveData listens for the view model's enter-room result, then
 * routes to the viewer room and finishes on success. Each user action also sends a getMaidian
 * request with a short label whose result is ignored.
 */
package com.talbevia.live.activity.main

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.askSecret
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.player.video.contronller.PlayerStatusListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.videolsit.SmallVideoCtroller
import com.wandou.live.R

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_video_msg.*

@Route(path = "/main/VideoMsgActivity")
class VideoMsgActivity : BaseActivity<HomeSubPageViewModel>(), View.OnClickListener, PlayerStatusListener {


    // @JvmField exposes a plain public field, which ARouter's injection writes directly from the
    // intent extras.
    @JvmField
    @Autowired(required = true)
    var liveModel: LiveModel? = null
    // Taken from the layout's myVideoCtroller in setViewData and attached to the player there.
    private var smallVideoController: SmallVideoCtroller? = null


    override fun observeLiveData() {
        // Fires after startEnterRoom produces an EnterRoomWrap; a null value is ignored.
        viewModel.entenModelLiveData.observe(this, object : Observer<HomeSubPageViewModel.EnterRoomWrap?> {
            override fun onChanged(it: HomeSubPageViewModel.EnterRoomWrap?) {
                it?.apply {
                    openViewerLiveRoom(this)
                }
            }
        })
        // The view model can ask for a secret dialog instead, which askSecret shows.
        viewModel.showSecretDialogLiveModel().observe(this, Observer { askSecret(this, viewModel, it) })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Declining sends the "cruel" label without waiting for the reply and closes at once;
            // request errors are only printed.
            R.id.tv_video_msg_refuse -> {
                ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                    .getMaidian(UserInfoManager.getUserInfo()!!.uid,"cruel")
                    .subscribe({result->

                    },{t->t.printStackTrace()})
                finish()
            }
            R.id.tv_video_msg_enter -> {
                //1 可进入 0 不可
                ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                    .getMaidian(UserInfoManager.getUserInfo()!!.uid,"attempt")
                    .subscribe({result->

                    },{t->t.printStackTrace()})
                // The !! makes a routed liveModel a precondition. A switch of "1" enters this
                // model's own room; any other value, including null, takes the room-list fallback.
                if (liveModel!!.caomei_video_switch == "1") {
                    liveModel?.apply {
                        viewModel.startEnterRoom(this)
                    }
                } else {
                    ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                        .liveList(UserInfoManager.getUserId().toString(), "rm")
                        .subscribe(Consumer<List<LiveModel>> {
                            // The fallback enters the fifth room (index 4) of the "rm" list, so it
                            // needs at least five rooms. A list of three, or a failed request, shows
                            // the toast instead.
                            if (it.size >= 5) {
                                viewModel.startEnterRoom(it[4])
                            } else {
                                ToastUtil.show(this@VideoMsgActivity, "抱歉找不到直播间")
                            }
                        }, {
                            it.printStackTrace()
                            ToastUtil.show(this@VideoMsgActivity, "抱歉找不到直播间")
                        })
                }
            }
            // Replay restarts the same source, hides the finish overlay shown by
            // onPlayStateChanged and reports "play" again.
            R.id.fragment_video_replay -> {
                mVideoPlayer.startPlay()
                rl_video_finish.visibility = View.GONE
                ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                    .getMaidian(UserInfoManager.getUserInfo()!!.uid,"play")
                    .subscribe({result->

                    },{t->t.printStackTrace()})
            }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // State 9 brings up the finish overlay with the host avatar. If the avatar is null or
            // fails to load, the default circle drawable is shown.
            9 -> {
                rl_video_finish.visibility = View.VISIBLE
                ImageLoader.with(this).load(liveModel?.host?.avatar)
                    .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(civ_live_img)

            }
        }
    }

    // Play mode changes need no handling here.
    override fun onPlayModeChanged(playMode: Int) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_video_msg
    }

    override fun initView(rootView: View?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first, because liveModel stays null until injection and the setUp call below
        // reads it.
        ARouter.getInstance().inject(this)
        hideToolbar()
        tv_video_msg_refuse.setOnClickListener(this)
        tv_video_msg_enter.setOnClickListener(this)
        fragment_video_replay.setOnClickListener(this)
        // Registering the player as a lifecycle observer lets it follow the activity's lifecycle.
        lifecycle.addObserver(mVideoPlayer)
        smallVideoController?.apply {
            mVideoPlayer.addPlayStatusListener(this@VideoMsgActivity, false)
        }
        // The listener, attachment and playback below run only when the layout provides a
        // controller.
        smallVideoController = myVideoCtroller
        smallVideoController?.apply {
            mVideoPlayer.addPlayStatusListener(this@VideoMsgActivity, true)
            smallVideoController?.attach(mVideoPlayer)
            // Playback starts straight away, and the opening play is reported with the same "play"
            // label as a replay.
            mVideoPlayer.setUp(Uri.parse(this@VideoMsgActivity.liveModel?.popupurl), null, false)
            mVideoPlayer.startPlay()
            val userInfo = UserInfoManager.getUserInfo()
            ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .getMaidian(userInfo!!.uid, "play")
                .subscribe({}, { it.printStackTrace() })
        }
    }

    // An empty ROOM_LIST goes along with the two parcelables, so the viewer room gets no list of
    // other rooms.
    fun openViewerLiveRoom(entenRoomObject: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list is always empty here.
        val roomList: java.util.ArrayList<Any> = arrayListOf()
        PRouter.navigation(
            this@VideoMsgActivity, ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", entenRoomObject.liveModel)
                .withParcelable("entenModel", entenRoomObject.entenModel)
                .withSerializable("ROOM_LIST", roomList), object : PRouterCallBack() {
                // A failed navigation only logs the route path, and this screen stays open.
                override fun onFailed(type: PRouterCallBack.TYPE?, routepath: String?) {
                    LogUtil.e(routepath)
                }

                override fun onSuccess() {
                    // Finishing only after a successful route keeps the promo screen from sitting
                    // in the back stack.
                    finish()
                }

            })

    }


}
