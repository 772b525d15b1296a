/*
 * Shows a seven-day sign-in dialog built from a SignList passed in the arguments bundle under key.
 * init collects the per-day mark and animation images, wires the buttons and calls showSignState,
 * which reads the streak, marks past days and spins the current day's image, or closes at once if
 * today is already signed. Tapping sign calls the view model's sign, and its success event adds
 * the day's coins to the cached user info and swaps to the success panel. One shared
 * rotateAnimator drives every spin, so it must be stopped before another view is spun.
 */
package com.talbevia.live.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.talbevia.live.R
import com.quararen.ut.ClickUtil
import com.galmeto.base.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.dialog_sign.view.*

class SignDialog : BaseDialogFragment() {
    // Set from the arguments in showSignState and read again by the sign-success observer.
    private var signListData: SignList? = null

    // Indexed by streak count, so index 0 is day 1; filled in init before showSignState reads
    // them.
    private lateinit var animViews: Array<ImageView>
    private lateinit var preViews: Array<ImageView>
    // Null when nothing spins; startRotation creates it and stopRotation ends and clears it.
    private var rotateAnimator: ObjectAnimator? = null

    companion object {

        /**
         * Bundle key shared by newInstance and showSignState, readable but not writable from
         * outside.
         */
        var key: String = "SingList"
            private set

        fun newInstance(signList: SignList): SignDialog {
            val args = Bundle()
            args.putParcelable(key, signList)
            val fragment = SignDialog()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var singViewModel: SignDialogViewModel

    // Runs at construction, before any view exists, so only view-free settings are applied here.
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle3)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_sign

    override fun init() {
        preViews = arrayOf(
                requireView().signDay1Pre,
                requireView().signDay2Pre,
                requireView().signDay3Pre,
                requireView().signDay4Pre,
                requireView().signDay5Pre,
                requireView().signDay6Pre,
                requireView().signDay7Pre)

        animViews = arrayOf(
                requireView().signDay1_anim,
                requireView().signDay2_anim,
                requireView().signDay3_anim,
                requireView().signDay4_anim,
                requireView().signDay5_anim,
                requireView().signDay6_anim,
                requireView().signDay7_anim)
        bindClickListeners()
        requireView().rl_sign.visibility = View.VISIBLE
        requireView().rl_sign_success.visibility = View.GONE
        // Called last because it indexes both arrays and may dismiss the dialog.
        showSignState()
    }

    override fun createViewModelAndObserveLiveData() {
        // Scoped to this fragment, so the model lives as long as the dialog does.
        singViewModel = ViewModelProviders.of(this).get(SignDialogViewModel::class.java)
        singViewModel.signSuccessEvent().observe(this, object : Observer<Unit> {
            override fun onChanged(t: Unit?) {
                // Credits coins locally only when the list, the user's coin string and the matched
                // item's coins are all present; with keepOn "3" the item with days "4" matches,
                // and 100 coins plus its "20" stores "120".
                if (signListData != null) {
                    val signListData = this@SignDialog.signListData!!
                    // the reward item of the day that follows the current streak
                    val currentSign = signListData.items.find {
                        it.days == this@SignDialog.signListData?.status?.keepOn?.toIntOrNull()?.plus(1)?.toString()
                    }
                    val userInfo = UserInfoManager.getUserInfo()
                    val coinStr = userInfo?.coin
                    val currentCoin = coinStr?.toInt()

                    if (currentCoin != null && currentSign != null && currentSign.coins != null) {
                        UserInfoManager.getUserInfo()?.coin = (currentCoin + currentSign.coins!!.toInt()).toString()
                    }

                }
                // The animator stays bound to the day image it was created for, so it must be
                // ended and cleared here or the success background would not spin.
                stopRotation()
                requireView().rl_sign.visibility = View.GONE
                requireView().rl_sign_success.visibility = View.VISIBLE
                startRotation(requireView().iv_sign_success_bg)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showSignState() {
        arguments?.apply {
            signListData = getParcelable(key)
        }

        signListData?.run {
            // keepOn counts days already signed and doubles as the zero-based index of today's
            // slot: with "3", the tip uses items[3], the fourth image spins and preViews 0 to 2
            // become visible.
            val signInCount = status.keepOn.toInt()
            requireView().tv_sign_tips.text = "签到成功，恭喜获得" + items[signInCount].coins + "金币"
            startRotation(animViews[signInCount])
            // When today is already signed, the spin just started is ended and the dialog closes
            // without showing marks.
            if (!status.isTodaySignIn) {
                // Leaves before marking past days if the fragment has no dialog.
                if(dialog == null) return
                if (signInCount > 0) {
                    for (i in 0 until signInCount) {
                        preViews[i].visibility = View.VISIBLE
                    }
                }
            } else {
                stopRotation()
                dismiss()
            }
        }
    }

    private fun bindClickListeners() {
        // Sign is requested only when ClickUtil.canClick allows it; the outcome arrives through
        // signSuccessEvent.
        requireView().btnSign.setOnClickListener {
            if (ClickUtil.canClick()) {
                singViewModel.sign()
            }
        }
        // Both close paths end the spin before dismissing so the endlessly repeating animator is
        // not left running.
        requireView().signClose.setOnClickListener {
            stopRotation()
            dialog?.dismiss()
        }
        requireView().sign_success_confirm.setOnClickListener {
            stopRotation()
            requireView().rl_sign_success.visibility = View.GONE
            dialog?.dismiss()
        }
    }


    private fun stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator!!.end()
            rotateAnimator = null
        }
    }

    // Only the first call picks the target; later calls before stopRotation ignore imageView and
    // restart the existing animator. Each start is a 3000 ms linear full turn repeated forever.
    private fun startRotation(imageView: ImageView) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f)
        }
        rotateAnimator!!.duration = 3000
        rotateAnimator!!.interpolator = LinearInterpolator()
        rotateAnimator!!.repeatCount = ValueAnimator.INFINITE
        rotateAnimator!!.start()
    }
}
