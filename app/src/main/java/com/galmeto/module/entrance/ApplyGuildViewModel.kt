/*
 * Exposes three LiveData read-only. Both list loads write to the same guild list, so the last load
 * to finish wins, and applyGuild reports the applied guild on success. All requests use the
 * signed-in user's id and only print their errors.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** The guild list, all or of one type, and applying to a guild. */
class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {
    private val guildList = MutableLiveData<List<GuildListModel>?>()
    private val applySuccess = MutableLiveData<GuildListModel?>()
    private val organize = MutableLiveData<Any>()

    fun getGuildListLiveData(): LiveData<List<GuildListModel>?> = guildList

    fun getApplySuccessLiveData(): LiveData<GuildListModel?> = applySuccess

    fun getOrganizeLiveData(): LiveData<Any> = organize

    @SuppressLint("CheckResult")
    fun loadGuildList() {
        // Setting value is allowed only on the main thread, so the repository stream must deliver
        // there.
        getRepo(GuildReposity::class.java).getGuildList(UserInfoManager.getUserId())
            .subscribe(Consumer { guildList.value = it }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadGuildListByType(type: Int) {
        getRepo(GuildReposity::class.java).getGuildListByType(UserInfoManager.getUserId(), type)
            .subscribe(Consumer { guildList.value = it }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun applyGuild(model: GuildListModel, view: View) {
        // On success the same model is posted, so observers know which guild was applied to; a
        // failure posts nothing.
        getRepo(GuildReposity::class.java).applyGuild(UserInfoManager.getUserId(), model.uid)
            .subscribe(Consumer { applySuccess.value = model }, Consumer { it.printStackTrace() })
    }
}
