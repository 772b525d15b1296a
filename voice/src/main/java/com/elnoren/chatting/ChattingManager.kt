package com.elnoren.chatting

import android.content.Context
import com.elnoren.chatting.bean.JoinChatBean
import com.elnoren.chatting.bean.UserStatusBean
import com.elnoren.chatting.net.NetService
import com.elnoren.chatting.ui.activity.ChattingActivity
import com.elnoren.chatting.ui.listener.ChatUiEvents
import com.elnoren.common.bean.MsgBean
import com.elnoren.common.bean.MsgType
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.core.AppContext
import com.elnoren.common.core.message.MessageListener
import com.elnoren.common.core.message.UnreadMessageManager
import com.elnoren.common.net.Callback
import com.elnoren.common.util.PrefUtils
import com.elnoren.common.util.ToastUtils
import com.elnoren.common.util.UserManager
import com.elnoren.gift.GiftManager
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import java.util.HashMap

/**
 * The chat room the user is in: its details as the room screen bound them, the user's seat, the public
 * messages, and the room's IM group (the room id), whose messages it keeps and hands to the room screen
 * in batches: 0 the host seat, 1 the mic seats, 2 the message list, 3 the user's own mic and the
 * applications, 4 the room's details changed, 13 red packets. Mic steps go to the server first, then
 * to the room as a message.
 */
object ChattingManager : MessageListener {

    interface ChatCommandCallback {
        fun onSuccess()

        fun onFailure(msg: String)
    }

    /** The room screen's own: the face dialog. */
    interface ChatRoomCallback {
        fun showFaceDialog()
    }

    /** Hears the room's status and its message batches. */
    interface ChatStatusListener {
        fun updateRoomStatus(status: Int, userId: Int, onlineCount: Int, msgBean: List<MsgBean>)

        fun handleMessages(type: Int, msgBean: ArrayList<MsgBean>)
    }

    /** Hears the game messages (the gold egg) that concern the room. */
    interface ChatEventListener {
        fun onMsgReceived(type: MsgType, roomId: String)
    }

    /** Hears what happens to the user in the room: speaking, leaving, music. */
    abstract class ChatEventHandler {
        open fun onSpeakingUsers(volumeMap: HashMap<Int, Int>) {}

        open fun showToast() {}

        open fun onRoomLeave() {}

        open fun dismissEmojiDialog() {}

        open fun setMusicPlaying(play: Boolean) {}

        open fun hideMusicIcon() {}
    }

    private var roomId = ""
    private var roomType = 0
    private var hostUser = UserInfo()
    private var hostUserId = 0
    private var userStatus = UserStatusBean()
    private var backdrop = ""
    private var onlineNum = 0
    private var followStatus = 0
    private var screen = 0
    private var headlineCost = 0
    private var roomGoodNumber = 0
    private var energy = 0
    private var onlineUsers: List<Int> = ArrayList()
    private var inRoom = false
    private var reconnect = false
    private var msgList: MutableList<MsgBean> = ArrayList()
    private var micState = 0
    private var micOpen = true
    private var applyCount = 0
    private var musicPlaying = false
    private var skipFaceDialog = false
    private var eventHandler: ChatEventHandler? = null
    private var roomCallback: ChatRoomCallback? = null
    private var eventListener: ChatEventListener? = null
    private var statusListener: ChatStatusListener? = null
    private var stateListener: ChatUiEvents.ChatStateListener? = null

    /** The room's mics are locked for going up (the "more" menu's lock). */
    var isMuted = false

    /** Joins the room [roomId] through the server, then opens it; a refusal goes to the callback. */
    fun enterRoom(context: Context, roomId: String, callback: ChatCommandCallback) {
        NetService.getInstance(context).joinChatRoom(roomId, "", object : Callback<JoinChatBean> {
            override fun onSuccess(page: Int, data: JoinChatBean, code: Int) {
                if (roomId != this@ChattingManager.roomId) {
                    this@ChattingManager.roomId = roomId
                    inRoom = false
                    micState = 0
                    applyCount = 0
                }
                UnreadMessageManager.addListener(this@ChattingManager)
                context.startActivity(ChattingActivity.newIntent(context, roomId))
                callback.onSuccess()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                callback.onFailure(msg)
            }
        })
    }

    fun getRoomId(): String = roomId

    fun getRoomType(): Int = roomType

    /** The room's type (2 a radio room), which also tells the gift panel where it sends. */
    fun setRoomType(type: Int) {
        roomType = type
        GiftManager.getInstance().setRoom(roomId, type)
    }

    fun giftMode(): Int = GiftManager.getInstance().mode

    fun setHostUser(user: UserInfo) { hostUser = user }

    fun setHostUserId(userId: Int) { hostUserId = userId }

    fun getHostId(): Int = hostUserId

    fun getSelfUid(): Int = UserManager.getUserId()

    fun isRoomHost(): Boolean = hostUserId == getSelfUid()

    fun setUserStatus(status: UserStatusBean) {
        userStatus = status
        micState = status.type
    }

    fun getUserRole(): Int = userStatus.user_role

    fun isAdmin(): Boolean = userStatus.user_role == 1

    fun getMicPrivilege(): Int = userStatus.up_mic_permission

    fun setBackdrop(backdrop: String) { this.backdrop = backdrop }

    fun setOnlineNum(num: Int) { onlineNum = num }

    fun setFollowStatus(status: Int) { followStatus = status }

    fun getFollowStatus(): Int = followStatus

    fun setScreen(screen: Int) { this.screen = screen }

    fun setHeadlineCost(cost: Int) { headlineCost = cost }

    fun setRoomGoodNumber(number: Int) { roomGoodNumber = number }

    fun getEnergy(): Int = energy

    fun setEnergy(energy: Int) { this.energy = energy }

    fun getOnlineUsers(): List<Int> = onlineUsers

    fun setOnlineUsers(users: ArrayList<Int>) { onlineUsers = users }

    fun isInRoom(): Boolean = inRoom

    fun setInRoom(inRoom: Boolean) { this.inRoom = inRoom }

    fun setReconnect(reconnect: Boolean) { this.reconnect = reconnect }

    fun isSkipFaceDialog(): Boolean = skipFaceDialog

    fun setSkipFaceDialog(skip: Boolean) { skipFaceDialog = skip }

    fun isMusicPlaying(): Boolean = musicPlaying

    /** Off a mic the user plays no music. */
    fun refreshMusicState() {
        musicPlaying = false
        eventHandler?.setMusicPlaying(false)
    }

    /** On air in a radio room: the user holds a mic there. */
    fun isRadioMode(): Boolean = roomType == 2 && micState != 0

    fun getMsgList(): MutableList<MsgBean> = msgList

    fun setMsgList(list: ArrayList<MsgBean>) { msgList = list }

    fun addMsg(bean: MsgBean) { msgList.add(bean) }

    /** The host's notice [note] as a message of the room, from the host. */
    fun createNoteMsg(note: String): MsgBean = MsgBean(MsgType.TEXT_MSG, note, roomId, fromUserInfo = hostUser)

    fun registerCallbacks(handler: ChatEventHandler, callback: ChatRoomCallback, listener: ChatEventListener) {
        eventHandler = handler
        roomCallback = callback
        eventListener = listener
    }

    fun setStatusListener(listener: ChatStatusListener) { statusListener = listener }

    fun setStateListener(listener: ChatUiEvents.ChatStateListener) { stateListener = listener }

    fun removeStateListener(listener: ChatUiEvents.ChatStateListener) {
        if (stateListener == listener) stateListener = null
    }

    /** Lets go of the room screen. */
    fun release() {
        eventHandler = null
        roomCallback = null
        eventListener = null
        statusListener = null
    }

    /** The seat the user holds (1-based), 0 when on none. */
    fun getMicState(): Int = micState

    fun setMicIndex(index: Int) { micState = index }

    /** Whether the seat the room gave the user is theirs. */
    fun setOnMic(onMic: Boolean) {
        if (!onMic) micState = 0
    }

    fun micOnlineCount(): Int = if (micState != 0) 1 else 0

    fun isMicLocked(): Boolean = isMuted

    fun isMicOpen(): Boolean = micOpen

    fun applyCount(): Int = applyCount

    /** Up to [seat] (-1 any free one, the server picks) or, with 0, down from the user's seat. */
    fun changeMic(context: Context, seat: Int, admin: Boolean) {
        if (seat == 0) {
            NetService.getInstance(context).chatDwon(roomId, getSelfUid(), done(context) {
                val user = self(micState)
                micState = 0
                send(MsgType.DOWN_FROM_MIC, "", fromUser = user)
            })
        } else {
            NetService.getInstance(context).chatBarley(roomId, getSelfUid(), seat, done(context) {
                micState = if (seat > 0) seat else it.type
                micOpen = true
                send(MsgType.UP_TO_MIC, "", fromUser = self(micState))
            })
        }
    }

    fun applyMic(context: Context) {
        NetService.getInstance(context).applyMic(roomId, done(context) {
            send(MsgType.APPLY_MIC, "", fromUser = self(0))
        })
    }

    /** Opens or shuts the user's mic. */
    fun switchMicStatus(context: Context) {
        NetService.getInstance(context).openMic(roomId, if (micOpen) 0 else 1, done(context) {
            micOpen = !micOpen
            stateListener?.updateMicIcon(if (micOpen) 1 else 0)
            send(MsgType.MIC_CTRL, "", fromUser = self(micState).apply { status = if (micOpen) 0 else 2 })
        })
    }

    /** Asked up to a mic by the host. */
    fun inviteToMic(context: Context, seat: Int, admin: Boolean, agree: Boolean) {
        if (agree) changeMic(context, seat, admin)
    }

    /** Locks the empty [seat] (user id -1) or frees it (0). */
    fun lockMic(context: Context, type: Int, userInfo: UserInfo, seat: Int) {
        NetService.getInstance(context).lockMic(roomId, type, seat, done(context) {
            send(MsgType.LOCK_MIC, "", toUser = userInfo.copy(user_id = type, type = seat))
        })
    }

    /** Shuts the mic of [seat] (status 2) or opens it again. */
    fun changeMicState(context: Context, seat: Int, userInfo: UserInfo) {
        val status = if (userInfo.status == 2) 0 else 2
        NetService.getInstance(context).micCtrl4Host(roomId, userInfo.user_id, status, done(context) {
            send(MsgType.BAN_MIC, "", toUser = userInfo.copy(type = seat, status = status))
        })
    }

    /** Clears the charm of [seat]. */
    fun clearMicCharm(context: Context, seat: Int) {
        NetService.getInstance(context).clearMike(roomId, seat, done(context) {
            send(MsgType.CLEAR_MIKE, "", toUser = UserInfo(type = seat))
        })
    }

    fun kickUser(context: Context, userInfo: UserInfo) {
        NetService.getInstance(context).kickOut(roomId, userInfo.user_id, done(context) {
            send(MsgType.KICK_OUT, "", toUser = userInfo)
        })
    }

    /** Bans the user from speaking on the mics ([type] 1) or lifts it. */
    fun operateUser(context: Context, userInfo: UserInfo, type: Int) {
        NetService.getInstance(context).banUser4Host(roomId, userInfo.user_id, type, done(context) {
            send(MsgType.BAN_USER_MIC, "", toUser = userInfo)
        })
    }

    fun manageUser(context: Context, userInfo: UserInfo) = operateUser(context, userInfo, 1)

    /** Closes the room (the owner's), which leaves it. */
    fun closeRoom(context: Context, icon: String) {
        NetService.getInstance(context).sociatyChatClose(roomId, done(context) {
            eventHandler?.onRoomLeave()
        })
    }

    /** Leaves the room on the server and tells the room. */
    fun leaveRoom() {
        if (roomId.isEmpty()) return
        if (roomType == 2) {
            NetService.getInstance(AppContext.get()).leveRadiolChat(roomId, quiet())
        } else {
            NetService.getInstance(AppContext.get()).levelChat(roomId, getSelfUid(), roomType, quiet())
        }
        send(MsgType.LEVEL_CHAT, "", fromUser = self(micState))
        UnreadMessageManager.removeListener(this)
        roomId = ""
        inRoom = false
        micState = 0
    }

    /** Sends a message of [type] to the room [roomId] from the user. */
    fun sendMessage(type: MsgType, content: String, roomId: String) {
        send(type, content, roomId, fromUser = self(micState))
    }

    private fun self(seat: Int): UserInfo =
            (UserManager.getUserInfo() ?: UserInfo(getSelfUid())).copy(type = seat)

    private fun send(type: MsgType, content: String, roomId: String = this.roomId,
                     fromUser: UserInfo = self(micState), toUser: UserInfo = UserInfo()) {
        val bean = MsgBean(type, content, roomId, "", "", 0, 0, System.currentTimeMillis(), toUserInfo = toUser, fromUserInfo = fromUser)
        dispatch(bean)
        TIMManager.getInstance().sendMessage(
                TIMMessage(TIMConversationType.Group, roomId, getSelfUid().toString(), Gson().toJson(bean)), null)
    }

    /** The room's group messages from the other users; what the user sent was handed on when sent. */
    override fun onMessage(text: String): Boolean {
        val bean = try {
            Gson().fromJson(text, MsgBean::class.java)
        } catch (e: Exception) {
            return false
        } ?: return false
        if (bean.chatId != roomId || bean.opt == null || bean.fromUserInfo.user_id == getSelfUid()) return false
        dispatch(bean)
        return true
    }

    private fun dispatch(bean: MsgBean) {
        val self = getSelfUid()
        when (bean.opt!!) {
            MsgType.JOIN_CHAT -> {
                onlineUsers = onlineUsers + bean.fromUserInfo.user_id
                statusListener?.updateRoomStatus(5, bean.fromUserInfo.user_id, onlineUsers.size, listOf(bean))
                addWord(bean)
            }
            MsgType.TEXT_MSG, MsgType.ROOM_COLLECT, MsgType.SPECIAL_MSG, MsgType.CLOSE_CHAT, MsgType.OPEN_CHAT,
            MsgType.RADIO_ATTENTION, MsgType.RADIO_JOIN_GUARD -> addWord(bean)
            MsgType.CLEAR_CHAT -> {
                msgList.clear()
                addWord(bean)
            }
            MsgType.INVITE_TO_MIC -> if (bean.toUserInfo.user_id == self) batch(0, bean)
            MsgType.GIFT -> batch(0, bean)
            MsgType.APPLY_MIC -> {
                applyCount++
                batch(3, bean)
            }
            MsgType.UPDATE_CHAT_INFO -> batch(4, bean)
            MsgType.RED_PACKET_MSG, MsgType.RED_PACKET_BOARDCAST -> batch(13, bean)
            MsgType.WINNING_MSG, MsgType.GOLDEN_EGGS_UPGRADE -> eventListener?.onMsgReceived(bean.opt!!, bean.chatId)
            MsgType.UP_TO_MIC, MsgType.DOWN_FROM_MIC, MsgType.BAN_MIC, MsgType.BAN_USER_MIC, MsgType.APPLY_MIC_AGREE,
            MsgType.REMOVE_MIC, MsgType.LEVEL_CHAT, MsgType.MIC_CTRL, MsgType.LOCK_MIC, MsgType.REFRESH_MIC,
            MsgType.KICK_OUT, MsgType.CLEAR_MIKE, MsgType.EMOJI -> {
                if (bean.toUserInfo.user_id == self && bean.opt == MsgType.REMOVE_MIC) micState = 0
                if (bean.toUserInfo.user_id == self && bean.opt == MsgType.APPLY_MIC_AGREE) micState = bean.toUserInfo.type
                batch(1, bean)
                if (bean.fromUserInfo.user_id == self || bean.toUserInfo.user_id == self) batch(3, bean)
                if (bean.toUserInfo.user_id == self && bean.opt == MsgType.KICK_OUT) eventHandler?.onRoomLeave()
            }
            else -> {
            }
        }
    }

    private fun addWord(bean: MsgBean) {
        msgList.add(bean)
        batch(2, bean)
    }

    private fun batch(type: Int, bean: MsgBean) {
        statusListener?.handleMessages(type, arrayListOf(bean))
    }

    private fun <T> quiet() = object : Callback<T> {
        override fun onSuccess(page: Int, data: T, code: Int) {}

        override fun onError(msg: String, throwable: Throwable, code: Int) {}
    }

    private fun <T> done(context: Context, action: (T) -> Unit) = object : Callback<T> {
        override fun onSuccess(page: Int, data: T, code: Int) = action(data)

        override fun onError(msg: String, throwable: Throwable, code: Int) = ToastUtils.showError(context, msg)
    }

    /** The room's voice settings, kept in the voice version's settings file. */
    object AppPrefs {
        fun getVoiceType(): Int = getInt("voice_type", 0)

        fun setVoiceType(type: Int) = PrefUtils.instance.put("voice_type", type.toString())

        fun getRecordVolume(): Int = getInt("record_volume", 100)

        fun setRecordVolume(volume: Int) = PrefUtils.instance.put("record_volume", volume.toString())

        fun getBgmVolume(): Int = getInt("bgm_volume", 100)

        fun setBgmVolume(volume: Int) = PrefUtils.instance.put("bgm_volume", volume.toString())

        fun isBgmEnabled(): Boolean = getInt("bgm_enabled", 1) == 1

        fun isVoiceEnabled(): Boolean = getInt("voice_enabled", 1) == 1

        fun setVoiceEnabled(enabled: Boolean) = PrefUtils.instance.put("voice_enabled", if (enabled) "1" else "0")

        fun isEarMonitoringEnabled(): Boolean = getInt("ear_monitoring", 0) == 1

        fun setEarMonitoringEnabled(enabled: Boolean) = PrefUtils.instance.put("ear_monitoring", if (enabled) "1" else "0")

        private fun getInt(key: String, default: Int): Int = PrefUtils.instance.getString(key)?.toInt() ?: default
    }
}
