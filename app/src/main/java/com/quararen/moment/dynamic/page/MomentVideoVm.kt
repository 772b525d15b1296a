/*
 * Feed and per-video actions over the moment and user repositories. getVideoList drives the paged
 * feed through one LiveData; the load, share, follow and like calls answer through their own
 * callbacks. Only getVideoList touches the shared lastId cursor.
 */
package com.quararen.moment.dynamic.page

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

/**
 * The video feed, paged by id: page 0 starts from the top, each later page from the last page's last_id.
 * A failed page is published as null.
 */
class MomentVideoVm(application: Application) : BaseViewModel(application) {
    /**
     * Exposed read-only through getVideoListLiveData, so only this class publishes pages.
     */
    private val videoListLiveData = MutableLiveData<LastIdModel<MomentVideo>>()
    /**
     * Empty means start from the top; each successful page replaces it with its last_id.
     */
    private var lastId = ""

    fun getVideoListLiveData(): LiveData<LastIdModel<MomentVideo>> = videoListLiveData

    @SuppressLint("CheckResult")
    fun getVideoList(page: Int) {
        // Any page number but 0 continues from the stored cursor, and the number itself is never
        // sent: page 3 right after page 0 fetches the second chunk.
        if (page == 0) lastId = ""
        getRepo(MomentReposity::class.java)
            .getVideoList(UserInfoManager.getUserId(), lastId)
            .subscribe({
                // A failed page leaves lastId unchanged, so asking again retries the same
                // position.
                lastId = it.last_id
                videoListLiveData.value = it
            }, {
                videoListLiveData.value = null
            })
    }

    /** The video of moment [momentId]; null when it can't be had. */
    @SuppressLint("CheckResult")
    fun loadMomentVideo(momentId: String, call: LifeCircleCall<MomentVideo?>) {
        getRepo(MomentReposity::class.java)
            .getMomentVideo(momentId)
            .subscribe({ call.onResult(it) }, { call.onResult(null) })
    }

    /** The video of user [auid]; null when it can't be had. */
    @SuppressLint("CheckResult")
    fun fetchVideos(auid: String, call: LifeCircleCall<MomentVideo?>) {
        getRepo(MomentReposity::class.java)
            .getUserVideo(auid)
            .subscribe({ call.onResult(it) }, { call.onResult(null) })
    }

    /**
     * Unlike the video loads, a failed share request never calls back; the error is only printed.
     */
    @SuppressLint("CheckResult")
    fun getVideoShare(id: String, call: LifeCircleCall<VideoShare>) {
        getRepo(MomentReposity::class.java)
            .getVideoShare(id)
            .subscribe({ call.onResult(it) }, { it.printStackTrace() })
    }

    /**
     * follow and like report only success: on failure the callback is not invoked, so callers keep
     * their current state.
     */
    @SuppressLint("CheckResult")
    fun follow(moment: MomentVideo, call: (FollowResponse) -> Unit) {
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow", moment.uid, "")
            .subscribe({ call(it) }, { it.printStackTrace() })
    }

    /**
     * Sends "like" when isStar is true and "unlike" otherwise, with the current user's id and the
     * moment id.
     */
    @SuppressLint("CheckResult")
    fun like(moment: MomentVideo, isStar: Boolean, call: (MomontLike) -> Unit) {
        getRepo(MomentReposity::class.java)
            .like(UserInfoManager.getUserId(), moment.id, if (isStar) "like" else "unlike")
            .subscribe({ call(it) }, { it.printStackTrace() })
    }
}
