/*
 * Requests go through getMomentList, which subscribes once to the repository call and writes its
 * outcome into momentListLiveData, where the screen observes it.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A page of moments from the server; a failed page is published as null. */
class DynamicVm(application: Application) : BaseViewModel(application) {
    val momentListLiveData = MutableLiveData<List<MomentModel>?>()

    @SuppressLint("CheckResult")
    fun getMomentList(page: Int, type: String, uid: String, order: String, lng: String, lat: String) {
        // The value is set directly, which LiveData allows only on the main thread; every filter
        // argument is passed through unchanged.
        getRepo(MomentReposity::class.java)
            .getMomentList(page, type, uid, order, lng, lat)
            .subscribe({ momentListLiveData.value = it }, { momentListLiveData.value = null })
    }
}
