/*
 * A full-height dialog fragment that offers a first recharge. It asks FirstDialogViewModel for the
 * offer, then fills four images, the price, the button label and an optional sale underline when
 * the LiveData emits. The join button pulses without end. Tapping it logs a "click_pay" event
 * through LiveReposity and opens a WebDialogFragment on the pay URL built from spayType. Callers
 * should call setData before the tap and must assign videoFirstDialogListener, because Back
 * invokes it before dismissing.
 */
package com.galmeto.live.room.ViewerActivity

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.FirstChargeModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.FirstDialogViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.live.R

import web.WebDialogFragment

class VideoFirstChargeDialog : BaseDialogFragment(), DialogInterface.OnKeyListener {
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        // Outside taps are turned off in init, and onKey consumes Back itself, so the default
        // cancel path is not used.
        applyCancelable(true)
    }

    /**
     * Pressing Back before this is assigned throws UninitializedPropertyAccessException in onKey.
     */
    lateinit var videoFirstDialogListener: VideoFirstDialogListener

    lateinit var viewModel: FirstDialogViewModel
    /**
     * Defaults to 3 and is read only when the button is clicked, both for the query string and for
     * the transport type.
     */
    var spayType = 3


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_video_first_charge
    }

    override fun init() {
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setOnKeyListener(this)
        // The ViewModel is scoped to this fragment, so it outlives configuration changes along
        // with it.
        viewModel = ViewModelProviders.of(this).get(FirstDialogViewModel::class.java)
        // The request may finish before observe is called, and LiveData still delivers its latest
        // value to the new observer.
        viewModel.getRechargeDialog()
        viewModel.firstChargeLiveData.observe(this, Observer { firstChargeModel: FirstChargeModel ->
            ImageLoader.with(context).load(firstChargeModel.image[0]).into(requireView().findViewById<ImageView>(R.id.ivVideoVip))
            ImageLoader.with(context).load(firstChargeModel.image[1]).into(requireView().findViewById<ImageView>(R.id.ivSVipView))
            ImageLoader.with(context).load(firstChargeModel.image[2]).into(requireView().findViewById<ImageView>(R.id.ivMony))
            ImageLoader.with(context).load(firstChargeModel.image[3]).into(requireView().findViewById<ImageView>(R.id.ivAnnor))
            requireView().findViewById<TextView?>(R.id.tvContent)!!.text = firstChargeModel.price.cash
            requireView().findViewById<TextView?>(R.id.ibJoin)!!.text = firstChargeModel.content
            // The underline is shown only for sale prices and removed from layout otherwise.
            if( firstChargeModel.price.isIs_sale){
                requireView().findViewById<ImageView>(R.id.Underline)!!.visibility = View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(R.id.Underline)!!.visibility = View.GONE
            }
        })

        val set = AnimationSet(true)
        // Scales from 90% to 110% around the view's centre, so with REVERSE mode and 500 ms per
        // pass one grow-and-shrink cycle takes 1000 ms.
        val scaleAnimation = ScaleAnimation(
            0.9f, 1.1f, 0.9f,
            1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f
        )
        scaleAnimation.duration = 500
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        set.setInterpolator(DecelerateInterpolator())
        set.addAnimation(scaleAnimation)
        requireView().findViewById<TextView?>(R.id.ibJoin)!!.startAnimation(set)


        requireView().findViewById<TextView>(R.id.ibJoin)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                        .getMaidian(UserInfoManager.getUserInfo()!!.uid, "click_pay")
                        .subscribe({}, { it: Throwable -> it.printStackTrace() })
                    val transportModel = WebTransportModel()
                    // With spayType 3 this gives PAY_PALSTYLE2 followed by "?spay_type=3".
                    transportModel.url = WebUrlConfig.PAY_PALSTYLE2 + "?spay_type=" + spayType
                    transportModel.title = getString(R.string.title_recharge)
                    transportModel.type = spayType
                    val fragment = WebDialogFragment.getInstance()
                    fragment.bindTransportModel(transportModel)
                    // This dialog is not dismissed here, so the web dialog opens on top of it.
                    fragment.show(parentFragmentManager)
                }
            })
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoFirstDialogListener.onClose()
            dismiss()
            // Returning true consumes Back, so only this path closes the dialog and the listener
            // always hears about it.
            return true
        }
        return false
    }

    interface VideoFirstDialogListener {
        fun onClose()
    }

    /**
     * Only sets the value; it takes effect the next time the join button is clicked.
     */
    fun setData(type: Int) {
        spayType = type
    }

}
