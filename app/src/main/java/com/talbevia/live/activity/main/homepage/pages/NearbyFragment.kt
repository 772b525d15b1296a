/*
 * Shows a list of nearby users in a pull-to-refresh RecyclerView and routes taps on each row to a
 * live room, a private chat or a user home page. initView must run before data arrives, because it
 * creates nearbyAdapter and smartRefreshHelper, which the observer in observeLiveData feeds. Each
 * lazyFetcher call loads the anchor list for the type from getLiveType. It then asks for location
 * permission and loads the list again whichever way the user answers, starting GpsTracker only
 * when access is granted. The showLoading flag ties the loading dialog opened in the first fetch
 * to the first result the observer receives.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.activity.main.homepage.adapter.FollowPlayingAdapter
import com.talbevia.live.activity.main.homepage.adapter.NearbyAdapter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.widget.LoadingDialog
import com.tencent.imsdk.TIMConversationType
import com.wandou.live.R
import kotlinx.android.synthetic.main.fragment_nearby.*
import org.greenrobot.eventbus.EventBus

class NearbyFragment : BaseHomeSubPage<HomeSubPageViewModel>() {


    /**
     * Both location permissions are handed to PermissionHelper as one iterator, and the callback
     * below reports a single granted or denied outcome for them.
     */
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Stays true only until the first nearbyLiveData result arrives, so the blocking loading
     * dialog appears on the initial fetch but not on later refreshes.
     */
    private var showLoading = true

    private lateinit var liveAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    /**
     * Holds the rows shown in recycler_view; the click handler reads its data by position and
     * gotoRoom copies all of it.
     */
    private lateinit var nearbyAdapter: NearbyAdapter

    private lateinit var smartRefreshHelper: SmartRefreshHelper<NearbyModel>

    override fun initView(rootView: View?) {
        nearbyAdapter = NearbyAdapter()
        setLiveAdpter()
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = nearbyAdapter
        // The trailing lambda reruns lazyFetcher with a null bundle, so a fetch through the helper
        // repeats the whole sequence, including the permission request.
        smartRefreshHelper = SmartRefreshHelper(
            nearbyAdapter,
            recycler_view,
            refresh_layout,
            emptyView,
            0,
            0,
            false
        ) {
            lazyFetcher(null)
        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The check runs only when scrolling stops or a fling settles, so the listener is
                // not called on every movement of a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || newState == RecyclerView.SCROLL_STATE_SETTLING
                ) {
                    // Tell the listener whether the list is scrolled away from its first item
                    recyclerView.layoutManager!!.getChildAt(0)?.let {
                        // getChildAt(0) is the topmost attached view and getPosition maps it to
                        // its adapter index, so at the top of the list this gives 0 and the
                        // listener receives false.
                        val firstVisiblePosition = recyclerView.layoutManager!!.getPosition(it)
                        refreshListener?.onListScrolled(true && firstVisiblePosition != 0)
                    }
                }
            }
        })
        // All three branches key on the id of the clicked child view; a null row at the position
        // ends the handler without any action.
        nearbyAdapter.setOnItemChildClickListener { adapter, view, position ->
            val nearbyModel = nearbyAdapter.data[position]
            if (nearbyModel == null) return@setOnItemChildClickListener
            when (view.id) {
                com.talbevia.live.R.id.tv_nearby_isliving -> {
                    // online_live is compared with the string "1"; any other value, including an
                    // empty one, shows a toast instead of entering the room.
                    if (nearbyModel.online_live == "1") {
                        viewModel.startEnterRoom(nearbyModel)
                    } else {
                        com.quararen.toast.ToastUtil.show(context, "主播未开播")
                    }
                }

                com.talbevia.live.R.id.tv_nearby_personalletter -> {
                    // Asks the server whether the current user may message this row's uid before
                    // the chat opens; uid is a string converted with toInt, so a non-numeric uid
                    // throws here.
                    val roomReposity = ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                    roomReposity
                        .isPrivateMsgAndLinkMac(
                            UserInfoManager.getUserId(),
                            nearbyModel.uid.toInt(),
                            1
                        )
                        .subscribe({
                            // Runs only on success and opens a one-to-one C2C conversation with
                            // the row's uid as the peer.
                            val postcard: Postcard? =
                                ARouter.getInstance().build("/message/private_chat")
                                    .withSerializable("conv_type", TIMConversationType.C2C)
                                    .withString("conv_peer", nearbyModel.uid)
                            PRouter.navigation(
                                context,
                                postcard
                            )
                        }, { throwable ->
                            if (throwable is RenovaceException) {
                                // Code 400 offers a dialog whose positive button leads to the VIP
                                // page, 401 shows the server message as a toast, and any other
                                // RenovaceException code shows nothing.
                                when (throwable.code) {
                                    400 -> {
                                        CommonTipDialog.TipBuild()
                                            .setContent(throwable.message!!)
                                            .setPositiveText("成为会员")
                                            .isNeedCancelBtn(true)
                                            .setListener(object :
                                                BaseDialogFragment.BaseDialogListener {
                                                override fun onDialogPositiveClick(
                                                    dialog: DialogFragment,
                                                    any: Any
                                                ) {
                                                    val postcard: Postcard? =
                                                        ARouter
                                                            .getInstance()
                                                            .build("/userCenter/VipNobleActivity").withInt("type", 7)
                                                    PRouter.navigation(
                                                        context,
                                                        postcard
                                                    )
                                                }

                                            }).build()
                                            .show(supportFM)
                                    }
                                    401 -> {
                                        ToastUtil.show(context, throwable.message)
                                    }
                                }
                            } else {
                                ToastUtil.show(context, throwable.message)
                            }
                        })
                }
                // Tapping the card opens the user's home page, passing uid converted to an Int.
                R.id.cardview -> {
                    val postcard: Postcard? =
                        ARouter.getInstance()
                            .build("/userCenter/userHome").withInt("uid", nearbyModel.uid.toInt())
                    PRouter.navigation(
                        context,
                        postcard
                    )
                }
            }

        }

    }

    /**
     * Each call loads the list twice: once right away, and again from the permission callback once
     * the permission result returns.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        LogUtil.d("nearbyLiveData00")
        // Gated by showLoading, so only the first fetch blocks the screen with the dialog.
        if (showLoading)
        LoadingDialog.getInstance().showLoadingDialog(activity, "")

        viewModel.loadAnchorList(getLiveType())
        LogUtil.d("onPageSelected 222")
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        val iterator = locationPermissions.listIterator()
        val permission = PermissionHelper(this)
        permission.request(iterator, object : PermissionCallback {
            // Starts GpsTracker before reloading; a denial reloads without starting it.
            override fun onGranted() {
                GpsTracker.start()
                viewModel.loadAnchorList(getLiveType())
            }

            override fun onDenied(permission: String, tips: String) {
                viewModel.loadAnchorList(getLiveType())
            }

        })

    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Bound to the fragment's lifecycle; each result goes first to smartRefreshHelper, which
        // was given nearbyAdapter along with the refresh and empty views.
        viewModel.nearbyLiveData().observe(this@NearbyFragment, Observer {
            smartRefreshHelper.onFetchDataFinish(it)


            // The flag is cleared here, so later results skip the cancel call just as later
            // fetches skip the show call.
            if (showLoading) {
                showLoading = false

                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            // needScrollToTop comes from the base page and is reset after one scroll, so only the
            // next result scrolls back to the top.
            if (needScrollToTop) {
                recycler_view.smoothScrollToPosition(0)
                needScrollToTop = false
            }
            // Posted on every result, including empty ones.
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })

    }

    override fun requestLayoutId(): Int {
        return super.requestLayoutId()
    }

    override fun onValueChanged(value: String) {

    }

    /**
     * The same value selects the list in loadAnchorList and is passed to the live room as
     * fromType.
     */
    override fun getLiveType(): String {
        return "fj"
    }

    /**
     * Opens the viewer room for the chosen model and passes every row of nearbyAdapter as
     * ROOM_LIST, copied into an ArrayList, which is Serializable as withSerializable requires.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val models = ArrayList<LiveModel?>()
        for (item in nearbyAdapter.data) {
            models.add(item)
        }
        val postcard: Postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withParcelable("entenModel", data.entenModel)
            .withSerializable("fromType", getLiveType())
            .withSerializable("ROOM_LIST", models)
        // A failed navigation is only logged, and a successful one triggers nothing further.
        PRouter.navigation(context, postcard, object : PRouterCallBack() {
            override fun onFailed(type: PRouterCallBack.TYPE?, message: String?) {
               LogUtil.e(message)
            }

            override fun onSuccess() {

            }

        })

    }

    /**
     * Also stores the new FollowPlayingAdapter in liveAdapter, so that field is set only once this
     * method has run.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
            liveAdapter = FollowPlayingAdapter()
            return liveAdapter
        }

    override fun setViewData(savedInstanceState: Bundle?) {


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
