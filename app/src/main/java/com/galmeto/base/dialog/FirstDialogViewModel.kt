/*
 * Wraps three repository calls for the recharge dialogs. getRechargeDialog publishes the offer to
 * firstChargeLiveData. isRecharge writes the flag to ConstantCacha and then publishes the model.
 * lockTqStatistic sends a report and ignores the response. Errors are only printed, so each
 * LiveData keeps its previous value.
 */
package com.galmeto.base.dialog

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FirstChargeModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.recharge.RechargeReposity

import io.reactivex.functions.Consumer

class FirstDialogViewModel(application: Application) : BaseViewModel(application) {
    /**
     * by lazy creates each LiveData on first access and returns that same instance afterwards, so
     * observers and the subscribe callbacks share it.
     */
    val firstChargeLiveData: MutableLiveData<FirstChargeModel> by lazy { MutableLiveData<FirstChargeModel>() }
    val  isRechargeLiveData:MutableLiveData<IsRechargeModel> by lazy { MutableLiveData<IsRechargeModel>() }
    val  tryGotoTops:MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    @SuppressLint("CheckResult")
    fun getRechargeDialog() {
        // The callback sets value directly, and LiveData allows that only on the main thread. The
        // repository stream must therefore deliver its result there.
        getRepo(RechargeReposity::class.java)
            .rechargeDialog(UserInfoManager.getUserId().toString())
            .subscribe(Consumer { it ->
                firstChargeLiveData.value = it
            }, Consumer {
                it.printStackTrace()
            })

    }
    @SuppressLint("CheckResult")
    fun isRecharge(){
        getRepo(ConfigReposity::class.java)
            .isRecharge(UserInfoManager.getUserId())
            .subscribe(Consumer {
                // The global cache is written before the LiveData emits, so observers reading
                // ConstantCacha see the new flag.
                ConstantCacha.isReCharge = it.isRecharge
                isRechargeLiveData.value  =it
            },Consumer {
                it.printStackTrace()
            })
    }
    fun lockTqStatistic(type:Int){
        // Success does nothing, and errors are only printed.
        getRepo(RechargeReposity::class.java).lockTqStatistic(UserInfoManager.getUserId().toString(),type)
            .subscribe(Consumer { }, Consumer { it.printStackTrace() })
    }

}
