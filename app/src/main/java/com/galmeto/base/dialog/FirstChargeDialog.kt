/*
 * Shows a centered, cancelable first-recharge offer. On init it asks FirstDialogViewModel for the
 * offer data and fills five images, the price, the button text and the sale underline when
 * firstChargeLiveData emits. The join button pulses and, when tapped, opens the payment page in a
 * WebDialogFragment shown on top of this dialog. Close runs clickItem and then dismisses.
 */
package com.galmeto.base.dialog

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quararen.imageloader.ImageLoader
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig

import kotlinx.android.synthetic.main.dialog_first_charge.*

import web.WebDialogFragment

class FirstChargeDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }
    lateinit var viewModel: FirstDialogViewModel
    var clickItem:(()->Unit)? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_first_charge
    }

    var whichEnter = -1
    var spayType = 2
    override fun init() {
      // The host callback runs before dismiss(), so it fires while this dialog is still attached.
      ibClose.setOnClickListener({
          clickItem?.invoke()
          dismiss()
      })

        // The request is sent each time init runs. The observer is tied to this fragment's
        // lifecycle, so updates stop once the fragment is destroyed.
        viewModel = ViewModelProviders.of(this).get(FirstDialogViewModel::class.java)
        viewModel.getRechargeDialog()
        viewModel.firstChargeLiveData.observe(this, Observer {
            it.run {
                // Expects image to hold at least five entries, used in order for the five views. A
                // shorter list throws an IndexOutOfBoundsException.
                ImageLoader.with(context).load(image[0]).into(ivVideoVip)
                ImageLoader.with(context).load(image[1]).into(ivSVipView)
                ImageLoader.with(context).load(image[2]).into(ivMony)
                ImageLoader.with(context).load(image[3]).into(ivAnnor)
                ImageLoader.with(context).load(image[4]).into(ivFriendView)
                tvContent.text = price.cash
                ibJoin.text =content
                // The underline is visible only when the price is marked on sale, and it is hidden
                // otherwise.
                if(price.isIs_sale){
                    Underline.visibility = View.VISIBLE
                }else
                    Underline.visibility = View.GONE

            }
        })


        val animationSet = AnimationSet(true)
        // Scales from 0.9 to 1.1 around the view centre. With REVERSE and INFINITE, each 500 ms
        // pass grows and the next one shrinks, so one full pulse takes 1 s and never stops.
        val scaleAnimation = ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = AnimationSet.REVERSE
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.addAnimation(scaleAnimation)
        ibJoin.startAnimation(animationSet)
        ibJoin.setOnClickListener(View.OnClickListener {
            var tw = WebTransportModel()
            tw.url = WebUrlConfig.PAY_SMALL
            var fragMent = WebDialogFragment()
            fragMent.bindTransportModel(tw)
            // Because it uses childFragmentManager, the web dialog belongs to this dialog and is
            // removed with it, while this dialog stays open underneath.
            fragMent.show(childFragmentManager)

        })
    }
    fun setData(type:Int){
        spayType = type
    }

}
