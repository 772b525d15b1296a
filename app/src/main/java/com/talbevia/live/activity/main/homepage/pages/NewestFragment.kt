/*
 * Shows live rooms in a vertical list where each scroll settles on one row. Tapping a row plays a
 * shrink-and-fade animation on its pause icon. When the animation ends, the app either enters the
 * room through the view model or, for the first two rows under certain charge flags, opens a
 * first-charge dialog. Picking an item in that dialog requests a rewarded video ad, described by a
 * JSON bean built from the current user and the build environment. createAdapter must fill the
 * adapter field before initView attaches listeners to it, and observed click-position data is
 * copied into a shared cache.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.switchenv.EnvType
import com.quararen.switchenv.SwitchEnvHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.videoads.ShowAdsLister
import com.quararen.videoads.VideoAdsManager
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.VideoAdBean
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility

class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Assigned only in createAdapter and read in initView, so createAdapter must run first or the
     * lateinit access throws.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    /**
     * Written on every row tap and read once by playClickAnimation at the start of each animation.
     */
    var selectedModel: LiveModel? = null

    /**
     * 显示首充礼包弹窗
     */
    fun showFirstChargeDialog(position: Int) {
        // Each call builds a new dialog, and picking an item requests the ad with type 0, so
        // rmposi becomes "1".
        val dialog = FirstChargeDialog()

        dialog.clickItem = {
            showRewardAd(0)
        }

        dialog.show(fragmentManager!!)
    }

    //展示广告
    public fun showRewardAd(type: Int) {
        // 创建 VideoAdBean 对象
        val adBean1 = VideoAdBean()
        // Throws if no user info is loaded, because of the non-null assertion.
        adBean1.uid = UserInfoManager.getUserInfo()!!.uid
        adBean1.type = "unlockRmPosi"
        // rmposi is one more than type, so type 0 gives "1" and type 2 gives "3".
        adBean1.rmposi = (1 + type).toString()
        adBean1.security_key = "YOUR_SECURITY_KEY"
        // Maps the switchable environment to a server label: Dev gives "testing", Beta gives
        // "pre", and any other type falls through to "production".
        if (SwitchEnvHelper.get().envType.type == EnvType.Dev.type) {
            adBean1.environment = "testing"
            LogUtil.d("buySeedShowAd--> 测试环境")
        } else if (SwitchEnvHelper.get().envType.type == EnvType.Beta.type) {
            adBean1.environment = "pre"
            LogUtil.d("buySeedShowAd--> 预发布环境")
        } else {
            adBean1.environment = "production"
            LogUtil.d("buySeedShowAd--> 正式环境")
        }

        // The throttle is checked after the bean is built, so a throttled click only shows the
        // toast and sends no ad request.
        if (!Utility.checkFast30Click()) {
            ToastUtil.show(AppCache.getContext(), "点击过于频繁，每次点击需间隔30s")
            return
        }
        // The serialized bean goes to the ad manager as extra request data, alongside the user id.
        val desJson = JsonUtil.toJson(adBean1)
        VideoAdsManager.getInstance().showRewardVideoAd(activity!!, "YOUR_AD_CODE_ID", 1, "rewardName",
            1, (UserInfoManager.getUserInfo()!!.uid), desJson, object :
                ShowAdsLister {
                override fun onRewardVerify(type1: Boolean, adType: Int, position: String) {
                }

                override fun onError(adType: Int, message: String) {
                    LogUtil.e("广告加载错误 --> $adType --- $message")
                    // Resetting the throttle here lets the user retry at once after a load failure
                    // instead of waiting out the 30-second window.
                    Utility.resetCheckFast30Click()
                }
            }, null)
    }

    /**
     * Page identifier reported to the base page class.
     */
    override val pageType: String
        get() = "rm"

    override fun initView(rootView: View?) {
        super.initView(rootView)

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // Forces the list to fill its parent's height so each snapped row spans the whole visible
        // area.
        val layoutParams = requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams = layoutParams
        // 使用PagerSnapHelper来支持上下滑动
        val snapHelper = PagerSnapHelper()
        // After each fling the helper settles the list on a single row centered in view.
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view))


        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Kept in a field; playClickAnimation keeps its own copy for its animation's end,
                    // so a second tap before then does not change the first tap's room.
                    selectedModel = adapter.data[position] as LiveModel
                    // Every row layout must contain the webpPause image, because the click
                    // animation runs on it.
                    val targetView = view.findViewById<ImageView>(R.id.webpPause)
                    playClickAnimation(targetView, position)

            }
        })

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Returns early when the item at that position is null.
                adapter.data[position] ?: return
                // Only the first-charge button is handled; clicks on any other child view are
                // ignored.
                when (view.id) {
                    //首充礼包
                    R.id.ivToCharge -> {
                        showFirstChargeDialog(position)
                    }
                }
            }
        })

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {
        super.observeLiveData()

        // Each non-null emission replaces the shared cache's contents instead of appending to
        // them, while a null emission leaves the previous list in place.
        viewModel.clickPositionList.observe(this) {
            if (it != null) {
                ConstantCacha.clickPositionList.clear()
                ConstantCacha.clickPositionList.addAll(it.list)
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        // Keeps the adapter in the field as well as returning it, so listeners added in initView
        // reach the same instance.
        adapter = NewestAdapter()
        return adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setSource(source: String) {
    }

    fun playClickAnimation(view: View, position: Int) {
        val model = selectedModel

        //动画
        val animationSet = AnimationSet(true)
        val scaleX = 1.4f
        val scaleY = 1.4f
        // Shrinks the icon from 1.4 to 0.6 of its size around its own center while the alpha
        // animation fades it from opaque to transparent.
        val scaleAnimation = ScaleAnimation(
            scaleX,
            0.6f,
            scaleY,
            0.6f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        // Each pass runs 500 ms with decelerating speed, and fillAfter leaves the icon shrunk and
        // invisible afterwards.
        val duration = 500L
        animationSet.duration = duration
        animationSet.repeatCount = 1
        animationSet.fillAfter = true
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        view.startAnimation(animationSet)

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Room entry waits until the click animation ends, and enters the model selected when
            // this animation started.
            override fun onAnimationEnd(animation: Animation?) {
                // 前两个位置可能需要先完成首充才能进入
                if (position == 0 || position == 1) {

                    // The dialog replaces room entry only when isXBCharge is true, isReCharge is
                    // false and the user is not a manager; a manager tapping position 0 therefore
                    // enters directly. This also throws if user info is null.
                    if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && !UserInfoManager.getUserInfo()!!.isManager) {

                        showFirstChargeDialog(position)
                    } else {

                        // When no model was captured, nothing happens.
                        viewModel.startEnterRoom(model ?: return)
                    }
                } else {
                    viewModel.startEnterRoom(model ?: return)
                }

            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

}
