/*
 * Enters a room in two steps. Given a user id, it first fetches that user's live room, then asks
 * the server for the enter answer with the room's host uid, room id, a secret and the signed-in
 * user's id. Success posts the room and the answer together to entenModelLiveData; a failure at
 * either step shows the error's message as a toast.
 */
package com.galmeto.base.comvm

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

/** Enters a live room: the room and the server's enter answer, for the page that opens the room. */
class EnterRoomVm(application: Application) : BaseViewModel(application) {
    var supportFM: FragmentManager? = null

    val entenModelLiveData by lazy {
        MutableLiveData<EnterRoomWrap>()
    }

    /** Enters the room that user [uid] broadcasts in. */
    @SuppressLint("CheckResult")
    fun enterUserRoom(uid: String) {
        // The first step calls getEnterRoom with an empty secret.
        getRepo(LiveReposity::class.java)
            .getPopUrlData(uid)
            .subscribe({ getEnterRoom(it, "") }, { ToastUtil.show(getApplication(), it.message) })
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                // setValue must run on the main thread, so this needs the result delivered there.
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                ToastUtil.show(getApplication(), it.message)
            })
    }

    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)
}
