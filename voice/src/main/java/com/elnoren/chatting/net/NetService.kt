/*
 * Wraps each IService endpoint in a typed method that turns its arguments into string form fields,
 * signs them and queues the request. Every method follows the same flow: build a fresh ArrayMap,
 * convert Int arguments to decimal text, pass the map through RequestSigner.sign, hand the result
 * to the matching IService method, and enqueue the returned Call with the caller's Callback. The
 * only shared state is the singleton instance and the Retrofit proxy it holds, so callers must
 * first get the object from getInstance. Results arrive later through the callback, and the
 * methods themselves return nothing.
 */
package com.elnoren.chatting.net

import android.content.Context
import android.support.v4.util.ArrayMap
import android.util.Log
import com.elnoren.chatting.bean.ApplyInfoList
import com.elnoren.chatting.bean.BanUserStatusBean
import com.elnoren.chatting.bean.ChatListBean
import com.elnoren.chatting.bean.ChatRoomInfo
import com.elnoren.chatting.bean.CreateChatBean
import com.elnoren.chatting.bean.EggIndexBean
import com.elnoren.chatting.bean.EggRankBean
import com.elnoren.chatting.bean.EggRecordBean
import com.elnoren.chatting.bean.ExchangeListBean
import com.elnoren.chatting.bean.FollowResultBean
import com.elnoren.chatting.bean.FollowUserBean
import com.elnoren.chatting.bean.GotRedPacketBean
import com.elnoren.chatting.bean.GuardWeekRankBean
import com.elnoren.chatting.bean.HostInfoBean
import com.elnoren.chatting.bean.HotMusicSearchBean
import com.elnoren.chatting.bean.JackpotBean
import com.elnoren.chatting.bean.JoinChatBean
import com.elnoren.chatting.bean.LiveFinishBean
import com.elnoren.chatting.bean.MicStatusBean
import com.elnoren.chatting.bean.MsgHistoryBean
import com.elnoren.chatting.bean.NetMusciBean
import com.elnoren.chatting.bean.RadioHourInfoBean
import com.elnoren.chatting.bean.ReconnectionBean
import com.elnoren.chatting.bean.RedPacketRankBean
import com.elnoren.chatting.bean.RoomActivityImgBean
import com.elnoren.chatting.bean.RoomRadioCharmRankBean
import com.elnoren.chatting.bean.RoomRankBean
import com.elnoren.chatting.bean.TextStatusBean
import com.elnoren.chatting.bean.UniqueIdBean
import com.elnoren.chatting.bean.UserInfoList
import com.elnoren.chatting.bean.WinningInfoBean
import com.elnoren.common.bean.AppearBean
import com.elnoren.common.bean.BannerBean
import com.elnoren.common.bean.BaseBean
import com.elnoren.common.bean.RedPacketBaseBean
import com.elnoren.common.bean.RedPacketBean
import com.elnoren.common.bean.UserInfo
import com.elnoren.common.net.BaseService
import com.elnoren.common.net.Callback
import com.elnoren.common.util.RequestSigner
import com.elnoren.common.util.UserManager

/**
 * Process-wide singleton. It is built only through getInstance, and every request method makes a
 * fresh parameter map, so no method keeps state between calls.
 */
class NetService private constructor(context: Context) {
    /**
     * The constructor is private, and context is a plain constructor parameter rather than a
     * property. Once mService is built, NetService keeps no reference to the context; only
     * BaseService.getInstance sees it.
     */
    companion object {
        /**
         * Volatile so that a thread reading a non-null instance outside the lock also sees it
         * fully constructed.
         */
        @Volatile
        private var instance: NetService? = null

        /**
         * Double-checked locking. The unlocked check skips the monitor once the instance exists.
         * The second check inside the lock stops two threads that both saw null from building two
         * instances. The context is used only on the first call; later calls ignore it.
         */
        fun getInstance(context: Context): NetService {
            if (instance == null) {
                synchronized(NetService::class) {
                    if (instance == null) {
                        instance = NetService(context)
                    }
                }
            }
            // After the block above, instance is non-null and nothing here ever clears it, so the
            // throw only satisfies the nullable type and is never reached.
            return instance ?: throw NullPointerException()
        }

    }

    /**
     * Created once per NetService from the shared Retrofit held by BaseService; every request
     * method below goes through this proxy.
     */
    private val mService = BaseService.getInstance(context).mRetrofit.create(IService::class.java)

    /**
     * The callback here goes straight to enqueue, whose Call is typed BaseResponse<RoomRankBean>.
     * So the payload type in each method's callback must equal the one in its IService
     * declaration, or the code does not compile.
     */
    fun getRoomRankList(roomId: String, type: Int, callback: Callback<RoomRankBean>) {
        // ArrayMap iterates in key-hash order rather than insertion order, so reordering the puts
        // in these methods does not change the map that sign receives.
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        // Int arguments are sent as their decimal text, e.g. type 2 becomes "2".
        map["type"] = type.toString()
        // Every parameter must be in the map before sign is called, because the signed result, not
        // the map, is what the service call receives. enqueue returns at once and the callback
        // gets the result later. The same build, sign, enqueue order repeats in every method
        // below.
        val callQueue = mService.getRoomRankList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends the same two keys as getRoomRankList; only the endpoint differs.
     */
    fun getRoomRadioRankList(roomId: String, type: Int, callback: Callback<RoomRankBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        map["type"] = type.toString()
        val callQueue = mService.getRoomRadioRankList(RequestSigner.sign(map))
        // Each call builds a new Call object, so calling the method again sends a new request and
        // never reuses a Call that has already run.
        callQueue.enqueue(callback)
    }

    /**
     * Keyed by anchor_id instead of room_id. The id is written to the info log on every call,
     * before it is put into the map.
     */
    fun getRoomRadioCharmRankList(anchorId: String, type: Int, callback: Callback<RoomRadioCharmRankBean>) {
        val map = ArrayMap<String, String>()
        map["type"] = type.toString()
        Log.i("NetService", "anchor_id : $anchorId")
        map["anchor_id"] = anchorId
        val callQueue = mService.getRoomRadioCharmRankList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends only room_id and gets back a plain BaseBean. The method's CallBack spelling differs in
     * case from the IService method it calls.
     */
    fun createChatRoomCallBack(roomId: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.createChatRoomCallback(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * The arguments are positional, and all are strings except type and way, so a caller that
     * swaps two of them, for example chatName and topic, still compiles but sends the wrong
     * fields. Several names change on the way out: chatName goes out as name, chatIcon as icon,
     * chatBg as backdrop and labelId as label.
     */
    fun createChatRoom(
        topic: String,
        chatName: String,
        chatIcon: String,
        chatBg: String,
        type: Int,
        way: Int,
        chatPassword: String,
        note: String,
        labelId: String,
        callback: Callback<CreateChatBean>
    ) {
        val map = ArrayMap<String, String>()

        /**
         * name	R	direct	房间名称
        icon	R	file	房间封面
        backdrop	R	file	房间背景
        type	R		房间类型 1公开 2加密
        way	R		房间样式:1麦位 2聊天
        password	C		房间密码 (type为加密房间时候传)
        note	R		房间公告
        topic	R		房间话题
         */
        map["name"] = chatName
        // icon and backdrop travel as ordinary form text because the request is form-encoded, so
        // whatever string the caller holds is exactly what the server gets.
        map["icon"] = chatIcon
        map["backdrop"] = chatBg
        map["type"] = type.toString()
        map["way"] = way.toString()
        // password is put whatever type is, so every create request carries the key with the
        // caller's value.
        map["password"] = chatPassword
        map["note"] = note
        map["topic"] = topic
        map["label"] = labelId

        // None of these methods catches anything. If sign or the proxy call throws, the exception
        // reaches the caller directly and the callback is never invoked.
        val callQueue = mService.createChatRoom(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Both keys are always present, and the method checks neither value.
     */
    fun joinChatRoom(chatRoomId: String, password: String, callback: Callback<JoinChatBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["password"] = password
        val callQueue = mService.joinChatRoom(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * way is sent as its decimal text, so 3 becomes "3". Unlike micCtrl4Host, this request sends
     * no user_id.
     */
    fun micCtrl(chatRoomId: String, way: Int, callback: Callback<MicStatusBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["way"] = way.toString()
        val callQueue = mService.micCtrl(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Calls the chatDown endpoint, with the target user sent as user_id text.
     */
    fun chatDwon(chatRoomId: String, userId: Int, callback: Callback<MicStatusBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        val callQueue = mService.chatDown(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun applyMic(chatRoomId: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.applyMic(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * type	R		1同意上麦  2不同意上麦
    user_id	R		操作用户id
    room_id	R		房间ID
     */
    fun applyMicOpt(chatRoomId: String, userId: Int, type: Int, callback: Callback<MicStatusBean>) {
        // type and userId are forwarded without a range check, so any Int the caller gives reaches
        // the server as text.
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["type"] = type.toString()
        map["user_id"] = userId.toString()
        val callQueue = mService.applyMicOpt(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Uses the same room_id and way keys as micCtrl, plus user_id for the targeted user.
     */
    fun micCtrl4Host(chatRoomId: String, userId: Int, way: Int, callback: Callback<MicStatusBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        map["way"] = way.toString()
        val callQueue = mService.micCtrl4Host(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * type	R		操作类型:1上锁  2解锁
    way	R		麦位:1为1号,3为3号,5为5号...
    room_id	R		房间ID
     */
    fun lockMic(chatRoomId: String, type: Int, way: Int, callback: Callback<MicStatusBean>) {
        // Both type and way are forwarded as given; no range check happens here.
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["type"] = type.toString()
        map["way"] = way.toString()
        val callQueue = mService.lockMic(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * user_id	R		用户ID
    room_id	R		房间ID
    type	R		1抱他  2踢他
     */
    fun banUser4Host(chatRoomId: String, userId: Int, type: Int, callback: Callback<BanUserStatusBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        map["type"] = type.toString()
        val callQueue = mService.banUser4Host(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends room_id alone, like getUserList, followChat, getApplyList, getChatInfo, reconnection,
     * eggIndex and several others; these differ only in endpoint and reply type.
     */
    fun getChatRoomInfo(chatRoomId: String, callback: Callback<ChatRoomInfo>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.getChatRoomInfo(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * type	R		1开启摄像头  2关闭摄像头
    room_id	R		房间ID
     */
    fun openMic(chatRoomId: String, type: Int, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["type"] = type.toString()
        val callQueue = mService.openMic(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * content is neither trimmed nor length-checked here. Retrofit URL-encodes it as a form field,
     * so spaces and non-ASCII text travel intact.
     */
    fun sendText(chatRoomId: String, content: String, callback: Callback<TextStatusBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["content"] = content
        val callQueue = mService.sendText(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * kickOut and levelChat send the same room_id and user_id; levelChat adds type.
     */
    fun kickOut(chatRoomId: String, userId: Int, callback: Callback<UniqueIdBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        val callQueue = mService.kickOut(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun levelChat(chatRoomId: String, userId: Int, type: Int, callback: Callback<UniqueIdBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        map["type"] = type.toString()
        val callQueue = mService.levelChat(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Needs both the room and the user, and the reply is the common UserInfo type.
     */
    fun getUserInfo(chatRoomId: String, userId: Int, callback: Callback<UserInfo>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        map["user_id"] = userId.toString()
        val callQueue = mService.getUserInfo(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getUserList(chatRoomId: String, callback: Callback<UserInfoList>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.getUserList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun followChat(chatRoomId: String, callback: Callback<FollowResultBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.followChat(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * report is the only method that sends report_object. id is taken as a string, while
     * reportObject and type go through toString.
     */
    fun report(id: String, reportObject: Int, type: Int, callback: Callback<BaseBean>) {
//        id R 举报对象id
//        report_object R 1 用户  2聊天
//        type R 1 分享出去  2举报
        val map = ArrayMap<String, String>()
        map["id"] = id
        map["report_object"] = reportObject.toString()
        map["type"] = type.toString()
        val callQueue = mService.report(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getApplyList(chatRoomId: String, callback: Callback<ApplyInfoList>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.getApplyList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends the same single key as getChatRoomInfo, but the reply is HostInfoBean.
     */
    fun getChatInfo(roomId: String, callback: Callback<HostInfoBean>) {
        //room_id	R		房间ID
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.getChatInfo(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }


    /**
     * No room_id is sent, so this follow request is not tied to a room; the target id goes out as
     * follower_id text.
     */
    fun followSomeBodyAction(followerId: Int, callback: Callback<FollowUserBean>) {
        //follower_id R int 关注目标用户id
        val map = ArrayMap<String, String>()
        map["follower_id"] = followerId.toString()
        val callQueue = mService.followSomeBodyAction(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends only room_id and gets back a ReconnectionBean.
     */
    fun reconnection(roomId: String, callback: Callback<ReconnectionBean>) {
        //room_id	R		房间ID
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.reconnection(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun eggIndex(roomId: String, callback: Callback<EggIndexBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.eggIndex(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun eggJackpot(callback: Callback<List<JackpotBean>>) {
        val map = ArrayMap<String, String>()
        // No parameters are added. The empty map still goes through sign, so this request has the
        // same signed form as the others; eggRule and roomActivityImg do the same.
        val callQueue = mService.eggJackpot(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * type arrives as a String and is put without conversion, unlike the Int type parameters
     * elsewhere.
     */
    fun eggRank(type: String, callback: Callback<List<EggRankBean>>) {
        val map = ArrayMap<String, String>()
        map["type"] = type
        val callQueue = mService.eggRank(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun eggRule(callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        val callQueue = mService.eggRule(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun buyHammer(number: Int, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["number"] = number.toString()
        // Only some requests put the token into the map themselves: buyHammer, smashEgg,
        // eggExchangeList, chatBarley, superRoomClose and clearMike. The rest send only the
        // parameters they list.
        map["token"] = UserManager.ShareDefaults.token()
        val callQueue = mService.buyHammer(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun smashEgg(roomId: String, type: Int, show: Int, callback: Callback<WinningInfoBean>) {
        /**
         * token	R		token
        room_id	R		房间号
        type	R		砸的类型1蓝色锤子，2红色锤子，3白色锤子
        show	R		是否显示送出的礼物1不显示2显示
         */
        val map = ArrayMap<String, String>()
        // The token is read from UserManager on each call rather than cached in this class, so
        // each request carries whatever token() returns at that moment.
        map["token"] = UserManager.ShareDefaults.token()
        map["room_id"] = roomId
        map["type"] = type.toString()
        map["show"] = show.toString()
        val callQueue = mService.smashEgg(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * page goes out as decimal text. No lower bound is checked, so 0 or a negative page reaches
     * the server unchanged.
     */
    fun eggRecord(page: Int, callback: Callback<EggRecordBean>) {
        val map = ArrayMap<String, String>()
        map["page"] = page.toString()
        val callQueue = mService.eggRecord(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * The token is the only field in this request.
     */
    fun eggExchangeList(callback: Callback<ExchangeListBean>) {
        val map = ArrayMap<String, String>()
        map["token"] = UserManager.ShareDefaults.token()
        val callQueue = mService.eggExchangeList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * id is a String here, whereas deleteMusic takes an Int id and converts it.
     */
    fun eggExchange(id: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["id"] = id
        val callQueue = mService.eggExchange(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Returns a bare List<UserInfo>, unlike the UserInfoList that getUserList returns.
     */
    fun roomUidList(roomId: String, callback: Callback<List<UserInfo>>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.roomUidList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun roomActivityImg(callback: Callback<List<RoomActivityImgBean>>) {
        val map = ArrayMap<String, String>()
        val callQueue = mService.roomActivityImg(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * There is no room_id; type and content are the only fields, and both pass through as strings.
     */
    fun chatSquare(type: String, content: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["type"] = type
        map["content"] = content
        val callQueue = mService.chatSquare(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Both fields are strings passed through unchanged.
     */
    fun chatCloseScreen(type: String, roomId: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["type"] = type
        map["room_id"] = roomId
        val callQueue = mService.chatCloseScreen(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getMyMusicList(page: Int, callback: Callback<NetMusciBean>) {
        val map = ArrayMap<String, String>()
        map["page"] = page.toString()
        val callQueue = mService.getMyMusicList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * The keyWord argument goes out under the lowercase key keyword.
     */
    fun getSearchMusicList(keyWord: String, callback: Callback<HotMusicSearchBean>) {
        val map = ArrayMap<String, String>()
        map["keyword"] = keyWord
        val callQueue = mService.getSearchMusicList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun deleteMusic(id: Int, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["id"] = id.toString()
        val callQueue = mService.deleteMusic(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun chatBarley(roomId: String, userId: Int, way: Int, callback: Callback<MicStatusBean>) {
        val map = ArrayMap<String, String>()
        // A non-positive userId is sent as an empty string rather than left out, so the user_id
        // key is always present in what gets signed. For example, 0 becomes "" and 17 becomes
        // "17".
        map["user_id"] = if (userId > 0) userId.toString() else ""
        map["room_id"] = roomId
        map["way"] = way.toString()
        map["token"] = UserManager.ShareDefaults.token()
        val callQueue = mService.chatBarley(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun superRoomClose(roomId: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        map["token"] = UserManager.ShareDefaults.token()
        val callQueue = mService.superRoomClose(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun exchageLuckCoin(type: Int, number: String, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        // number is passed on as the caller's text; it is not parsed or range-checked here.
        map["number"] = number
        map["type"] = type.toString()
        val callQueue = mService.exchageLuckCoin(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * way	R		1、取消全部2、第一麦位 3、第二麦位
    room_id	R		房间号
     */
    fun clearMike(roomId: String, way: Int, callback: Callback<BaseBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        map["way"] = way.toString()
        map["token"] = UserManager.ShareDefaults.token()
        val callQueue = mService.clearMike(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * The callback names java.util.ArrayList, the class that Kotlin's ArrayList aliases on the
     * JVM, so it matches the ArrayList<ChatListBean> declared in IService.
     */
    fun getHotChats(page: Int, callback: Callback<java.util.ArrayList<ChatListBean>>) {
        val map = ArrayMap<String, String>()
        map["page"] = page.toString()
        val callQueue = mService.getHotChats(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Shares LiveFinishBean as its reply type with leveRadiolChat.
     */
    fun sociatyChatClose(roomId: String, callback: Callback<LiveFinishBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.sociatyChatClose(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Sends a subset of createChatRoom's fields, with no backdrop, type, way, password or topic,
     * and posts to the radio path.
     */
    fun createRadioChatRoom(chatName: String, chatIcon: String, note: String, labelId: String, callback: Callback<CreateChatBean>) {
        val map = ArrayMap<String, String>()

        /**
         * name	R	direct	房间名称
        icon	R	file	房间封面
        note	R		房间公告
         */
        map["name"] = chatName
        map["icon"] = chatIcon
        map["note"] = note
        // The label id goes out under the key label.
        map["label"] = labelId

        val callQueue = mService.radioChatCreate(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Radio counterpart of getChatRoomInfo, returning the same ChatRoomInfo type.
     */
    fun radioChatDetail(chatRoomId: String, callback: Callback<ChatRoomInfo>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.radioChatDetail(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * Calls levelRadioChat, sending only room_id.
     */
    fun leveRadiolChat(chatRoomId: String, callback: Callback<LiveFinishBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.levelRadioChat(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getGuardRankList(chatRoomId: String, callback: Callback<List<GuardWeekRankBean>>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = chatRoomId
        val callQueue = mService.getGuardRankList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * type and position are both strings passed through as given, and the request posts to a radio
     * path.
     */
    fun getRadioBanner(type: String, position: String, callback: Callback<List<BannerBean>>) {
        val map = ArrayMap<String, String>()
        map["type"] = type
        map["position"] = position
        val callQueue = mService.getRadioBanner(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * room_id R   string    房间id
     */
    fun radioHourInfo(roomId: String, callback: Callback<RadioHourInfoBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = roomId
        val callQueue = mService.radioHourInfo(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getRedPacketBaseData(roomId: String, callback: Callback<RedPacketBaseBean>) {
        val map = ArrayMap<String, String>()
        //房间号
        map["room_id"] = roomId
        val callQueue = mService.getRedPacketBaseData(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * All seven fields are strings whose parameter names equal their keys, so any number
     * conversion must happen before the call; for example, the caller passes "10" for split_count.
     */
    fun sendRedPacket(
            roomId: String,
            diamonds: String,
            split_count: String,
            split_type: String,
            say_text: String,
            need_follow: String,
            realm_notice: String,
            callback: Callback<RedPacketBean>
    ) {
        val map = ArrayMap<String, String>()
        //        房间号
        map["room_id"] = roomId
//        钻石总数
        map["diamonds"] = diamonds
//        分红包个数
        map["split_count"] = split_count
        // These values are passed through unchanged; no count, amount or flag is checked before
        // sending.
        map["split_type"] = split_type
        map["say_text"] = say_text
        map["need_follow"] = need_follow
        map["realm_notice"] = realm_notice
        val callQueue = mService.sendRedPacket(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * collection_id identifies the packet; getGrabList sends the same key without room_id.
     */
    fun grabRedPacket(roomId: String, collection_id: String, callback: Callback<GotRedPacketBean>) {
        val map = ArrayMap<String, String>()
        //房间号
        map["room_id"] = roomId
//        红包id
        map["collection_id"] = collection_id
        val callQueue = mService.grabRedPacket(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    fun getGrabList(collection_id: String, callback: Callback<RedPacketRankBean>) {
        val map = ArrayMap<String, String>()
//        红包id
        map["collection_id"] = collection_id
        val callQueue = mService.getGrabList(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * content R string 内容
     *
     * room_id R string 房间id
     */
    fun upLoadTxt(room_id: String, content: String, callback: Callback<AppearBean>) {
        // Shares AppearBean as its reply type with stayReport, and content goes out exactly as
        // given.
        val map = ArrayMap<String, String>()
        map["content"] = content
        map["room_id"] = room_id
        val callQueue = mService.upLoadTxt(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * room_id R string 房间id
     */
    fun stayReport(room_id: String, callback: Callback<AppearBean>) {
        val map = ArrayMap<String, String>()
        map["room_id"] = room_id
        val callQueue = mService.stayReport(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

    /**
     * room_id R string 房间id
     */
    fun getMsgHisroyList(room_id: String,callback: Callback<List<MsgHistoryBean>>){
        // This wrapper is named getMsgHisroyList, but it calls the historyConversation endpoint.
        val map = ArrayMap<String, String>()
        map["room_id"] = room_id
        val callQueue = mService.historyConversation(RequestSigner.sign(map))
        callQueue.enqueue(callback)
    }

}
