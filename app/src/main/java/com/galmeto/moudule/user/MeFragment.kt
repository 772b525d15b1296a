/*
 * Runs the signed-in user's profile page. It fills the header from the user cached in
 * UserInfoManager, shows the coin balance and a banner card, and sends each tapped entry to
 * another screen through PRouter, some of them after a fire-and-forget statistics call. Data moves
 * in a loop: onResume asks the view model for user info, the user info observer calls
 * refreshUserView and loadWallet, and refreshUserView asks for banners, whose observer fills the
 * card. refreshUserView also runs from setViewData and whenever setUserVisibleHint reports the
 * page visible, so the header can be redrawn several times each time the page is shown. vipFlag
 * and honorFlag are set only in refreshUserView, and the noble entry reads vipFlag when it is
 * tapped.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.hapi.addiction.PreventAddictionView
import com.ibanner.Banner
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.BannerMeHolderCreator
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.fansrank.MyFansRankActivity

import de.hdodenhof.circleimageview.CircleImageView

class MeFragment : BaseFragment<MeViewModel>() {

    // Decides which page of the VIP/noble screen opens (pageVipLevel 1 or 0)
    var vipFlag = false
    /**
     * Set beside vipFlag in refreshUserView. It ends true only when vip.level parses above zero
     * and isGetHonorCoin is set.
     */
    var honorFlag = false

    /**
     * Holds the pages last given to the banner. refreshUserView empties it and the banner observer
     * replaces it.
     */
    var bannerModels = mutableListOf<BannerModel>()
    /**
     * Draws the header from whatever user info is already cached, before any fresh load has
     * finished.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        refreshUserView()

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_me_new
    }

    override fun initData(argments: Bundle?) {

    }

    /**
     * Both branches open the same route with type 5 and differ only in the pageVipLevel extra.
     */
    private fun openVipNobleActivity(flag: Boolean) {
        if (flag) {
            PRouter.open(
                context,
                ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity")
                    .withInt("type", 5)
                    .withInt("pageVipLevel", 1)
                 )
        } else {
            PRouter.open(
                context,
                ARouter.getInstance()
                    .build("/userCenter/VipNobleActivity")
                    .withInt("type", 5)
                    .withInt("pageVipLevel", 0))

        }


    }

    @SuppressLint("WrongConstant")
    override fun initView(rootView: View?) {
        // Uses requireView, so initView depends on being called after the fragment's view exists.
        // A view id missing from the layout makes the !! throw during setup. The anti-addiction
        // view follows this fragment's lifecycle and receives the uid as a string.
        lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.addictionView)!!);
        requireView().findViewById<PreventAddictionView>(R.id.addictionView)!!.setUid(
            UserInfoManager.getUserId().toString()
        );
        // Only the holder creator is set here. Pages arrive later through bannerLiveData, and the
        // safe call skips a missing banner view.
        val banner = requireView().findViewById<Banner>(R.id.bannerView);
        banner?.setHolderCreator(BannerMeHolderCreator());

        // The avatar, edit icon, name and signature all open the same user home route. Each reads
        // the current uid when tapped, not when the listener is set.
        requireView().findViewById<CircleImageView>(R.id.ivUserAvatar)!!.setOnClickListener {
            PRouter.open(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withString("uid", UserInfoManager.getUserId().toString())
            )
        }
        requireView().findViewById<ImageView>(R.id.ivEditUserInfo)!!.setOnClickListener {
            PRouter.open(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withString("uid", UserInfoManager.getUserId().toString())
            )
        }
        requireView().findViewById<TextView>(R.id.tvUserName)!!.setOnClickListener {

            PRouter.open(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withString("uid", UserInfoManager.getUserId().toString())
            )

        }
        requireView().findViewById<TextView>(R.id.tvUserSign)!!.setOnClickListener {
            PRouter.open(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withString("uid", UserInfoManager.getUserId().toString())
            )
        }
        // The follow row and its number pass type 1, and the fans row and its number pass type 0.
        requireView().findViewById<LinearLayout>(R.id.tvFollow)!!.setOnClickListener {
            openFansFollowPage(1)
        }
        requireView().findViewById<TextView>(R.id.tvFollowNumber)!!.setOnClickListener {
            openFansFollowPage(1)
        }
        requireView().findViewById<LinearLayout>(R.id.llFans)!!.setOnClickListener {
            openFansFollowPage(0)
        }
        requireView().findViewById<TextView>(R.id.tvFansNumber)!!.setOnClickListener {
            openFansFollowPage(0)
        }


        requireView().findViewById<LinearLayout>(R.id.clFansRank)!!.setOnClickListener {
            // A failed statistics call is only printed, so the page opens whatever its result.
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","fsphb")
                .subscribe({}, { it.printStackTrace() })
            val intent = Intent()
            // The target class is set only when the fragment is attached to an activity.
            activity?.let { intent.setClass(it,MyFansRankActivity::class.java) }
            startActivity(intent)
        }
        // vipFlag is read at tap time, so the choice follows the latest refreshUserView.
        requireView().findViewById<LinearLayout>(R.id.clAristocratic)!!.setOnClickListener {
            if (vipFlag) {
                openVipNobleActivity(true)
            } else {
                openVipNobleActivity(false)
            }
        }
        // The statistics call runs asynchronously and the wallet route opens at once, without
        // waiting for its result.
        requireView().findViewById<LinearLayout>(R.id.clMyWallet)!!.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","wdqb")
                .subscribe({}, { it.printStackTrace() })
            PRouter.open(context, "/userCenter/myWallet")


        }
        requireView().findViewById<LinearLayout>(R.id.clAchievement)!!.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","wdcj")
                .subscribe({}, { it.printStackTrace() })
            PRouter.open(context, "/userCenter/myAchievement")


        }
        // The account, safe box and guild entries send no statistics event and only route.
        requireView().findViewById<ConstraintLayout>(R.id.clAccount)!!.setOnClickListener {

            PRouter.open(context, "/userCenter/AccountSafeActivity")


        }
        requireView().findViewById<ConstraintLayout>(R.id.clSafeBox)!!.setOnClickListener {

            PRouter.open(context, "/userCenter/WealthBoxMainActivity")


        }
        requireView().findViewById<LinearLayout>(R.id.llGuilds)!!.setOnClickListener {

            PRouter.open(context, "/guild/GuildRoot")
        }
        requireView().findViewById<ConstraintLayout>(R.id.clCustomer)!!.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","lxkf")
                .subscribe({}, { it.printStackTrace() })
            // User info may be null, in which case its uid, nickname and avatar are passed as
            // null. The device string joins phone brand and build version, and the last argument
            // joins app id and channel.
            val userInfo = UserInfoManager.getUserInfo();
            CustomerserviceManager.getInstance()
                .openCustomerService(context?.applicationContext, userInfo?.uid, userInfo?.nickname, userInfo?.avatar, "", "官方客服", Utility.getPhoneBrand()+Utility.getBuildVersion(),"平台 "+BaseApplication.appId+"渠道 "+BaseApplication.chanic)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSetting)!!.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","sz")
                .subscribe({}, { it.printStackTrace() })

            PRouter.open(context, "/userCenter/setting")
        }
        requireView().findViewById<ImageView>(R.id.ivBIndClose)!!.setOnClickListener {
            // Closing the bind tip asks for confirmation first. Only a positive click stores
            // hasTipBind as true and hides the tip, and the stored flag then stops refreshUserView
            // from changing the tip's visibility.
            CommonTipDialog.TipBuild().isNeedCancelBtn(true).setTittle("提示").setContent("不显示此消息").setListener(object :BaseDialogFragment.BaseDialogListener{
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    SpUtil.get(SPConstant.AppConfig.spName).putBoolean("hasTipBind",true)
                    requireView().findViewById<ConstraintLayout>(R.id.clTipBind)!!.visibility=View.GONE
                }

            }).build().show(supportFM)
        }

        requireView().findViewById<ConstraintLayout>(R.id.clTipBind)!!.setOnClickListener {
            // Tapping the tip itself opens the phone binding screen.
            PRouter.open(activity,"/userCenter/bindPhoneNew")
        }
    }

    override fun observeLiveData() {
        // Each observer ignores null values and uses this fragment as its lifecycle owner.
        viewModel.userInfoLiveData().observe(this, Observer {
            if (it != null) {
                // Every non-null user info redraws the header and then starts a wallet load, so
                // each resume also refreshes the coin count.
                refreshUserView()
                viewModel.loadWallet()
            }
        })
        viewModel.walletLiveData().observe(this, Observer {
            if (it != null) {
                val tvCoin = requireView().findViewById<TextView>(R.id.tvCoin)!!
                tvCoin.text = it.coin_remain.toString()
            }
        })


        // A non-empty list shows the root2 card and sets the pages, and an empty list hides the
        // card. A null value leaves the card as it was.
        viewModel.bannerLiveData().observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()){
                    requireView().findViewById<androidx.cardview.widget.CardView>(R.id.root2)!!.visibility=View.VISIBLE
                    // The latest answer replaces the pages, so two loads in flight (setViewData and
                    // the user info observer both refresh) do not repeat pages.
                    bannerModels = it.toMutableList()
                    val banner = requireView().findViewById<Banner>(R.id.bannerView);
                    banner?.setPages(bannerModels);
                }else{
                    requireView().findViewById<androidx.cardview.widget.CardView>(R.id.root2)!!.visibility=View.GONE

                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume starts the chain: user info, then header, banners and wallet.
        viewModel.loadUserInfo()
    }

    fun refreshUserView() {
        // The list is emptied here before loadBanners runs. refreshUserView is called from
        // setViewData, setUserVisibleHint and the user info observer.
        bannerModels.clear()
        val userInfo = UserInfoManager.getUserInfo();
        // The safe call tolerates a missing view model. The banner result arrives later through
        // the banner observer.
        viewModel?.loadBanners()
        UserInfoManager.getUserInfo()?.run {
            vipFlag = true
            LogUtil.d("isMember-->" + isMember + " -- level--->" + vip?.level)
            if (!isMember && (TextUtils.isEmpty(vip?.level) || vip?.level!!.startsWith("0"))) {
                vipFlag = false
            } else {
                vipFlag = true
            }

        }
        userInfo?.run {
            LogUtil.d("isMember-->" + isMember + " -- level--->" + vip?.level)

            if (TextUtils.isEmpty(vip?.level)) {
                vipFlag = false
                honorFlag = false
            } else {
                if(vip!!.level.toDouble()>0){
                    honorFlag = true
                    if (isGetHonorCoin) {
                        vipFlag = true
                    } else {
                        vipFlag = false
                        honorFlag = false
                    }
                }else{
                    vipFlag = false
                    honorFlag = false
                }

            }

        }
        userInfo?.run {
            // The font is loaded from assets on every refresh and applied to both count views. The
            // !! requires mContext to be set.
            val type = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")

            val tvFollowNumber = requireView().findViewById<TextView>(R.id.tvFollowNumber)!!
            tvFollowNumber.setTypeface(type);
            val tvFansNumber = requireView().findViewById<TextView>(R.id.tvFansNumber)!!
            tvFansNumber.setTypeface(type);
            val tvUserName = requireView().findViewById<TextView>(R.id.tvUserName)!!
            tvUserName.text = nickname
            val tvUserSign = requireView().findViewById<TextView>(R.id.tvUserSign)!!
            tvUserSign.text = sign

            // concern and fans are shown as they arrive, with no number formatting.
            tvFollowNumber.text = concern
            tvFansNumber.text = fans
            ImageLoader.with(context).load(this.avatar).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).into(requireView().findViewById<CircleImageView>(R.id.ivUserAvatar)!!)
            val medals = this.medals
            val ivAvatarMask = requireView().findViewById<SimpleWebpView>(R.id.ivAvatarMask)!!
            // TextUtils.isEmpty treats null as empty, so a missing image hides the avatar frame.
            // Otherwise the frame is loaded from the network and set to play automatically.
            if (TextUtils.isEmpty(medals.img)) {
                ivAvatarMask.visibility = View.GONE
            } else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(medals.img)
                ivAvatarMask.setAutoPlay(true)

            }

        }
        // Once hasTipBind is stored, the tip's visibility is left untouched here. Otherwise a null
        // phone or one shorter than 11 characters shows the tip. A 7-character number shows it,
        // and an 11-character one hides it.
        if (!SpUtil.get(SPConstant.AppConfig.spName).getBoolean("hasTipBind",false)){
            val phone = UserInfoManager.getUserInfo()?.cellphone
            if (phone==null||phone.length<11){
                requireView().findViewById<ConstraintLayout>(R.id.clTipBind)!!.visibility=View.VISIBLE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.clTipBind)!!.visibility=View.GONE
            }
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the visible case refreshes; becoming hidden does nothing here.
        if (isVisibleToUser) {
            refreshUserView()
        }

    }


    /**
     * type is passed as the type extra of the FansFollow route: 1 from the follow entries, 0 from
     * the fans entries.
     */
    private fun openFansFollowPage(type: Int) {

        PRouter.open(context, ARouter.getInstance().build("/userCenter/FansFollow")
            .withInt("type", type))
    }
}
