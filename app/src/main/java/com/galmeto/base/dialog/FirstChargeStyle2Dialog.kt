/*
 * Shows a full-height, cancelable recharge prompt with a pulsing join button. Tapping join opens
 * the recharge page in a WebActivity with a localized title, runs clickItem and dismisses. Close
 * runs clickItem and dismisses without opening anything. goToWatchCd builds a VideoADExtraBean,
 * picks the ad environment from the current env type, and passes the JSON form to VideoAdHelper
 * along with the host activity.
 */
package com.galmeto.base.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.switchenv.EnvType
import com.quararen.switchenv.SwitchEnvHelper
import com.galmeto.base.R
import com.galmeto.base.bean.VideoADExtraBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.VideoAdHelper

import kotlinx.android.synthetic.main.dialog_firststyle2_charge.*

import web.WebActivity

class FirstChargeStyle2Dialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(true)
    }

    var clickItem:(()->Unit)? = null
    var goToWatchVideo: ((Boolean)->Unit)? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_firststyle2_charge
    }

    override fun init() {
        ibClose.setOnClickListener({
            clickItem?.invoke()
            dismiss()
        })


        val animationSet = AnimationSet(true)
        // This is the same 0.9 to 1.1 centre pulse, 500 ms per direction, repeated without end.
        val scaleAnimation = ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = AnimationSet.REVERSE
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.addAnimation(scaleAnimation)
        ibJoin.startAnimation(animationSet)
        ibJoin.setOnClickListener(View.OnClickListener {
            var tw = WebTransportModel()
            tw.url = WebUrlConfig.PAY_PALSTYLE2
            tw.title = getString(R.string.title_recharge)
            // The page starts before dismiss(), while the fragment's context is still the attached
            // one.
            WebActivity.start(context, tw)
            clickItem?.invoke()
            dismiss()

        })
    }


    fun goToWatchCd() {
        val extraBean = VideoADExtraBean()
        // The !! throws a NullPointerException when no user info is loaded, so call this only
        // after user info exists.
        extraBean.uid = UserInfoManager.getUserInfo()!!.uid
        extraBean.hanada_id = "0"
        extraBean.shop_id =  "0"
        extraBean.plant_log_id = "0"
        extraBean.type = "buySeed"
        extraBean.security_key = "YOUR_SECURITY_KEY"

        // The ad environment follows the currently selected build environment
        if (SwitchEnvHelper.get().envType.type == EnvType.Dev.type) {
            extraBean.environment =  "testing"
            LogUtil.d("buySeedShowAd--> 测试环境")
        } else if (SwitchEnvHelper.get().envType.type == EnvType.Beta.type) {
            extraBean.environment =  "pre"
            LogUtil.d("buySeedShowAd--> 预发布环境")
        } else {
            // Any env type other than Dev or Beta is reported as production.
            extraBean.environment =  "production"
            LogUtil.d("buySeedShowAd--> 正式环境")
        }

        // VideoAdHelper receives the bean only as this JSON string.
        val extraStr = JsonUtil.toJson(extraBean)

        // activity is null when the fragment is not attached, so call this while the dialog is
        // showing.
        VideoAdHelper.showAd(activity, extraStr)

    }


}
