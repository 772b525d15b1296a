package com.elnoren.chatting.ui.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.elnoren.chatting.ChattingManager
import com.elnoren.chatting.R
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.FollowStatusBean
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.RefreshRoomBean
import com.elnoren.chatting.bean.ShowUserCardBean
import com.elnoren.chatting.ui.dialog.ApplyListDialog
import com.elnoren.chatting.ui.dialog.BottomDialog
import com.elnoren.chatting.ui.dialog.ChatOverlayDialog
import com.elnoren.chatting.ui.dialog.ChatSheetDialog
import com.elnoren.chatting.ui.dialog.ChattingMoreOperateNewDialog
import com.elnoren.chatting.ui.dialog.ClearMikeDialog
import com.elnoren.chatting.ui.dialog.EmojiDialog
import com.elnoren.chatting.ui.dialog.GiftDialog
import com.elnoren.chatting.ui.dialog.GoldEggDialog
import com.elnoren.chatting.ui.dialog.InputDialog
import com.elnoren.chatting.ui.dialog.MsgListDialog
import com.elnoren.chatting.ui.dialog.MusicDialog
import com.elnoren.chatting.ui.dialog.RoomRankDialog
import com.elnoren.chatting.ui.dialog.ShareDialog
import com.elnoren.chatting.ui.dialog.VoiceSettingDialog
import com.elnoren.chatting.ui.listener.ChatInteractionListener
import com.elnoren.chatting.ui.listener.ChatRoomListener
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.chatting.view.MicView
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.event.C2CMsgBean
import com.elnoren.common.bean.event.NetWorkBean
import com.elnoren.common.core.BaseFragment
import com.elnoren.common.core.PageStatistics
import com.elnoren.common.util.ToastUtils
import com.elnoren.gift.GiftManager
import kotlinx.coroutines.be
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.TimerTask

class ChattingFragment : BaseFragment(),
    ChattingManager.ChatRoomCallback,
    ChattingManager.ChatStatusListener,
    ChattingManager.ChatEventListener,
    ChatRoomListener,
    ChatUiEvents.ChatStateListener,
    ChatInteractionListener,
    GoldEggDialog.GoldEggDialogListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        private const val WRITE_EXTERNAL_STORAGE = 1000
        private const val RECORD_AUDIO = 1001

        /**
         * The room info is stored under the key "data", and any reader of the arguments must use
         * the same key.
         */
        fun newInstance(data: ChatRoomInfo): ChattingFragment {
            val fragment = ChattingFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var callback: ChatCallback? = null
    private var retryCount = 0
    private var currentPosition = 0
    private var job: be? = null
    private var timerTask2: TimerTask? = null
    private lateinit var musicDialog: MusicDialog
    private lateinit var giftDialog: GiftDialog
    private lateinit var emojiDialog: EmojiDialog
    private lateinit var shareDialog: ShareDialog
    private lateinit var applyListDialog: ApplyListDialog
    private lateinit var inputDialog: InputDialog
    private var roomRankDialog: RoomRankDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var chattingMoreOperateNewDialog: ChattingMoreOperateNewDialog? = null
    private var clearMikeDialog: ClearMikeDialog? = null
    private var bottomDialog: BottomDialog? = null
    private var chatOverlayDialog: ChatOverlayDialog? = null
    private var chatSheetDialog: ChatSheetDialog? = null
    private var hostInfo: HostInfoBean? = null
    private var redPacketBean: RedPacketBaseBean? = null
    private lateinit var msgListDialog: MsgListDialog
    private lateinit var goldEggDialog: GoldEggDialog

    private var autoScroll = true

    interface ChatCallback {
        fun onRefresh()
        fun onResult(key: String, value: String)
        fun onDismiss()
    }

    /** 有弹窗正在显示时关闭弹窗并返回 true */
    private fun dismissAllDialogs(): Boolean {
        // This check only decides the return value. When any one of these is showing, the whole
        // list below is dismissed together, not just the visible dialog.
        val dismiss = inputDialog.dialog?.isShowing == true
                || musicDialog.dialog?.isShowing == true
                || giftDialog.dialog?.isShowing == true
                || shareDialog.dialog?.isShowing == true
                || emojiDialog.dialog?.isShowing == true
                || applyListDialog.dialog?.isShowing == true
                || goldEggDialog.isShowing
                || voiceSettingDialog?.dialog?.isShowing == true
                || chattingMoreOperateNewDialog?.dialog?.isShowing == true
                || clearMikeDialog?.dialog?.isShowing == true
                || roomRankDialog?.dialog?.isShowing == true
                || bottomDialog?.isShowing == true
                || msgListDialog.dialog?.isShowing == true
                || chatOverlayDialog?.isShowing == true
                || chatSheetDialog?.isShowing == true
        // The result tells the caller whether anything was showing before this call.
        if (dismiss) {
            inputDialog.dismiss()
            musicDialog.dismiss()
            shareDialog.dismiss()
            giftDialog.dismiss()
            emojiDialog.dismiss()
            applyListDialog.dismiss()
            goldEggDialog.dismiss()
            voiceSettingDialog?.dismiss()
            chattingMoreOperateNewDialog?.dismiss()
            clearMikeDialog?.dismiss()
            roomRankDialog?.dismiss()
            bottomDialog?.dismiss()
            msgListDialog.dismiss()
            chatOverlayDialog?.dismiss()
        }
        return dismiss
    }

    override fun onResume() {
        super.onResume()
        com.elnoren.common.core.PageStatistics.onPageStart("ChatFragment")
        // The location is read inside post so it runs after layout. Read directly, an unlaid-out
        // view can report a zero position.
        requireView().findViewById<ImageView>(R.id.send_gift_btn).post {
            val location = IntArray(2)
            requireView().findViewById<ImageView>(R.id.send_gift_btn)
                .getLocationOnScreen(location)
            GiftManager.getInstance().setStartPoint(location[0], location[1])
        }
        requireView().findViewById<MicView>(R.id.mic_rv).refresh()

        // For room type 2 the gift animation ends at the user's seat avatar rather than at the
        // host icon.
        if (ChattingManager.getRoomType() != 2) {
            requireView().findViewById<ImageView>(R.id.host_icon_iv).post {
                val location = IntArray(2)
                requireView().findViewById<ImageView>(R.id.host_icon_iv)
                    .getLocationOnScreen(location)
                // This is the icon centre shifted up and left by 30 px. For example, an icon at
                // (100, 200) sized 120x120 gives an end point of (130, 230).
                val x = location[0] + requireView().findViewById<ImageView>(R.id.host_icon_iv).width / 2 - 30
                val y = location[1] + requireView().findViewById<ImageView>(R.id.host_icon_iv).height / 2 - 30
                GiftManager.getInstance().setEndPoint(x, y)
            }
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).post {
                val location = IntArray(2)
                requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .getLocationOnScreen(location)
                // This is the same centring with a 10 px offset. For example, a 60x60 seat at (40,
                // 500) gives (60, 520).
                val x = location[0] + requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).width / 2 - 10
                val y = location[1] + requireView().findViewById<SimpleDraweeView>(R.id.user_seat_iv).height / 2 - 10
                GiftManager.getInstance().setEndPoint(x, y)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        com.elnoren.common.core.PageStatistics.onPageEnd("ChatFragment")
    }

    /**
     * EasyPermissions calls this method again after this request code is granted, so the music
     * dialog opens on that second call.
     */
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private fun requestWritePermission() {
        if (EasyPermissions.hasPermissions(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            musicDialog.show(childFragmentManager)
        } else {
            EasyPermissions.requestPermissions(
                activity!!, "读取本地文件", WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * When the permission is already held, this method does nothing.
     */
    @AfterPermissionGranted(RECORD_AUDIO)
    private fun requestRecordPermission() {
        if (!EasyPermissions.hasPermissions(mContext!!, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(activity!!, "获取录音权限", RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * The settings dialog appears only for a permanent denial. An ordinary denial is ignored here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(activity!!, perms)) {
            AppSettingsDialog.Builder(activity!!)
                .setTitle("需要权限")
                .setRationale("你拒绝了我们的权限申请，我们不能进行正常的操作，是否去设置权限？")
                .build()
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions dispatch the result to the permission callbacks of the
        // receivers passed in.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext!!)
    }

    /**
     * The refresh, listener registration, mic list reload and timer start all run only when a
     * callback has been set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            callback?.run {
                onRefresh()
                // Inside run, this refers to the callback, so the fragment has to be named
                // explicitly.
                ChattingManager.addStatusListener(this@ChattingFragment)
                loadMicUserList()
                startHourTimer()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ChattingManager.release()
        // Unregistering only on destroy means events keep arriving while the fragment is hidden or
        // paused.
        EventBus.getDefault().unregister(this)
    }

    /** 网络恢复后重新进入当前房间 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkListen(networkBean: NetWorkBean) {
        // Re-entry happens only when a room id is known. The reconnect flag is set before
        // entering, and room info is loaded both before and after a successful enter.
        if (networkBean.isConnect && !TextUtils.isEmpty(ChattingManager.getRoomId())) {
            ChattingManager.setReconnect(true)
            loadRoomInfo()
            ChattingManager.enterRoom(activity!!, ChattingManager.getRoomId(), object : ChattingManager.EnterRoomCallback {
                override fun onSuccess() {
                    loadRoomInfo()
                }

                // A failed re-entry shows the message and then hides the fragment.
                override fun onFailed(msg: String) {
                    ToastUtils.showToast(mContext!!, msg)
                    hideFragment()
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMsg(bean: C2CMsgBean) {
        refreshMsgNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRoom(bean: ChatRoomInfo) {
        // The gift manager is reset before the new room info is bound.
        GiftManager.getInstance().reset()
        bindRoomInfo(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadRoomData(bean: RefreshRoomBean) {
        loadRoomInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollowBtn(statusBean: FollowStatusBean) {
        // Follow events for any other user are ignored.
        if (statusBean.user_id == ChattingManager.getUserId()) {
            view?.findViewById<TextView>(R.id.station_follow_btn)?.visibility = if (statusBean.isFollow) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The follow state is stored as 1 for followed and 0 for not followed.
            ChattingManager.setFollowStatus(if (statusBean.isFollow) 1 else 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUserCardDialog(bean: ShowUserCardBean) {
        showUserMenu(bean.userInfo)
        roomRankDialog?.dismiss()
    }
}
