/*
 * Declares, for Retrofit, every chat-room and radio-room request the app sends. Each method maps
 * to one form-encoded POST on a path relative to the base URL, with all of its fields supplied by
 * a single string map. Retrofit turns the interface into a proxy when NetService calls create on
 * it, and NetService fills the map, signs it and enqueues the returned Call. Each response body is
 * read as a BaseResponse wrapping the declared type, so the generic argument on each method
 * decides what the callback later receives. No request leaves the device until its Call is
 * enqueued or executed.
 */
package com.elnoren.chatting.net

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
import com.elnoren.common.net.BaseResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The server paths of the chat room's requests (relative to the API base); "radio/" ones are the
 * radio room's.
 */
interface IService {
    /**
     * FormUrlEncoded is what permits FieldMap here; Retrofit rejects a FieldMap parameter on a
     * method without it, reporting the error when the method is first parsed. Each map entry
     * becomes one name=value field, URL-encoded because encoded is left at its default of false. A
     * null key or value in the map makes Retrofit throw while the request is being built.
     */
    @FormUrlEncoded
    @POST("chat/getRoomRankList")
    fun getRoomRankList(@FieldMap map: Map<String, String>): Call<BaseResponse<RoomRankBean>>

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing that path; the same holds for every path here. The body type is the same as
     * getRoomRankList's, so one bean type serves both the chat and the radio rank lists.
     */
    @FormUrlEncoded
    @POST("radio/getRoomRadioRankList")
    fun getRoomRadioRankList(@FieldMap map: Map<String, String>): Call<BaseResponse<RoomRankBean>>

    /**
     * Replies with its own rank type, unlike the two rank lists above, which share RoomRankBean.
     */
    @FormUrlEncoded
    @POST("radio/getRoomRadioCharmRankList")
    fun getRoomRadioCharmRankList(@FieldMap map: Map<String, String>): Call<BaseResponse<RoomRadioCharmRankBean>>

    /**
     * Only a BaseBean comes back from this call; the room data itself is the reply to
     * createChatRoom, which is a separate request.
     */
    @FormUrlEncoded
    @POST("chat/createChatRoomCallback")
    fun createChatRoomCallback(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/createChatRoom")
    fun createChatRoom(@FieldMap map: Map<String, String>): Call<BaseResponse<CreateChatBean>>

    @FormUrlEncoded
    @POST("chat/joinChatRoom")
    fun joinChatRoom(@FieldMap map: Map<String, String>): Call<BaseResponse<JoinChatBean>>

    /**
     * micCtrl, chatDown, applyMicOpt, micCtrl4Host, lockMic and chatBarley all answer with
     * MicStatusBean, so their replies share one type.
     */
    @FormUrlEncoded
    @POST("chat/micCtrl")
    fun micCtrl(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    @FormUrlEncoded
    @POST("chat/chatDown")
    fun chatDown(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    @FormUrlEncoded
    @POST("chat/applyMic")
    fun applyMic(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/applyMicOpt")
    fun applyMicOpt(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    @FormUrlEncoded
    @POST("chat/micCtrl4Host")
    fun micCtrl4Host(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    @FormUrlEncoded
    @POST("chat/lockMic")
    fun lockMic(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    /**
     * This is the only method here whose reply is BanUserStatusBean.
     */
    @FormUrlEncoded
    @POST("chat/banUser4Host")
    fun banUser4Host(@FieldMap map: Map<String, String>): Call<BaseResponse<BanUserStatusBean>>

    @FormUrlEncoded
    @POST("chat/getChatRoomInfo")
    fun getChatRoomInfo(@FieldMap map: Map<String, String>): Call<BaseResponse<ChatRoomInfo>>

    @FormUrlEncoded
    @POST("chat/openMic")
    fun openMic(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/sendText")
    fun sendText(@FieldMap map: Map<String, String>): Call<BaseResponse<TextStatusBean>>

    /**
     * kickOut and levelChat share UniqueIdBean as their reply type.
     */
    @FormUrlEncoded
    @POST("chat/kickOut")
    fun kickOut(@FieldMap map: Map<String, String>): Call<BaseResponse<UniqueIdBean>>

    @FormUrlEncoded
    @POST("chat/levelChat")
    fun levelChat(@FieldMap map: Map<String, String>): Call<BaseResponse<UniqueIdBean>>

    /**
     * The reply uses UserInfo from the common package, the same element type that roomUidList
     * returns in a list.
     */
    @FormUrlEncoded
    @POST("chat/getUserInfo")
    fun getUserInfo(@FieldMap map: Map<String, String>): Call<BaseResponse<UserInfo>>

    @FormUrlEncoded
    @POST("chat/getUserList")
    fun getUserList(@FieldMap map: Map<String, String>): Call<BaseResponse<UserInfoList>>

    @FormUrlEncoded
    @POST("chat/followChat")
    fun followChat(@FieldMap map: Map<String, String>): Call<BaseResponse<FollowResultBean>>

    @FormUrlEncoded
    @POST("chat/report")
    fun report(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/getApplyList")
    fun getApplyList(@FieldMap map: Map<String, String>): Call<BaseResponse<ApplyInfoList>>

    @FormUrlEncoded
    @POST("chat/getChatInfo")
    fun getChatInfo(@FieldMap map: Map<String, String>): Call<BaseResponse<HostInfoBean>>

    @FormUrlEncoded
    @POST("chat/followSomeBodyAction")
    fun followSomeBodyAction(@FieldMap map: Map<String, String>): Call<BaseResponse<FollowUserBean>>

    @FormUrlEncoded
    @POST("chat/reconnection")
    fun reconnection(@FieldMap map: Map<String, String>): Call<BaseResponse<ReconnectionBean>>

    @FormUrlEncoded
    @POST("chat/eggIndex")
    fun eggIndex(@FieldMap map: Map<String, String>): Call<BaseResponse<EggIndexBean>>

    /**
     * The body is a list rather than an object. The generic argument List<JackpotBean> survives in
     * the method signature, and that is how Retrofit's converter learns the element type. eggRank,
     * roomUidList, roomActivityImg, getGuardRankList, getRadioBanner and historyConversation also
     * reply with lists.
     */
    @FormUrlEncoded
    @POST("chat/eggJackpot")
    fun eggJackpot(@FieldMap map: Map<String, String>): Call<BaseResponse<List<JackpotBean>>>

    @FormUrlEncoded
    @POST("chat/eggRank")
    fun eggRank(@FieldMap map: Map<String, String>): Call<BaseResponse<List<EggRankBean>>>

    @FormUrlEncoded
    @POST("chat/eggRule")
    fun eggRule(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/buyHammer")
    fun buyHammer(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    /**
     * smashEgg is the only request answered with WinningInfoBean.
     */
    @FormUrlEncoded
    @POST("chat/smashEgg")
    fun smashEgg(@FieldMap map: Map<String, String>): Call<BaseResponse<WinningInfoBean>>

    @FormUrlEncoded
    @POST("chat/eggRecord")
    fun eggRecord(@FieldMap map: Map<String, String>): Call<BaseResponse<EggRecordBean>>

    @FormUrlEncoded
    @POST("chat/eggExchangeList")
    fun eggExchangeList(@FieldMap map: Map<String, String>): Call<BaseResponse<ExchangeListBean>>

    @FormUrlEncoded
    @POST("chat/eggExchange")
    fun eggExchange(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    /**
     * getUserList replies with a UserInfoList wrapper, whereas this answers with a bare list of
     * UserInfo.
     */
    @FormUrlEncoded
    @POST("chat/roomUidList")
    fun roomUidList(@FieldMap map: Map<String, String>): Call<BaseResponse<List<UserInfo>>>

    @FormUrlEncoded
    @POST("chat/roomActivityImg")
    fun roomActivityImg(@FieldMap map: Map<String, String>): Call<BaseResponse<List<RoomActivityImgBean>>>

    @FormUrlEncoded
    @POST("chat/chatSquare")
    fun chatSquare(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/chatCloseScreen")
    fun chatCloseScreen(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/getMyMusicList")
    fun getMyMusicList(@FieldMap map: Map<String, String>): Call<BaseResponse<NetMusciBean>>

    @FormUrlEncoded
    @POST("chat/getSearchMusicList")
    fun getSearchMusicList(@FieldMap map: Map<String, String>): Call<BaseResponse<HotMusicSearchBean>>

    @FormUrlEncoded
    @POST("chat/deleteMusic")
    fun deleteMusic(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/chatBarley")
    fun chatBarley(@FieldMap map: Map<String, String>): Call<BaseResponse<MicStatusBean>>

    @FormUrlEncoded
    @POST("chat/superRoomClose")
    fun superRoomClose(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/exchageLuckCoin")
    fun exchageLuckCoin(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    @FormUrlEncoded
    @POST("chat/clearMike")
    fun clearMike(@FieldMap map: Map<String, String>): Call<BaseResponse<BaseBean>>

    /**
     * Declared with ArrayList rather than List, so the NetService wrapper must name the same
     * ArrayList type in its callback for the types to line up.
     */
    @FormUrlEncoded
    @POST("chat/getHotChats")
    fun getHotChats(@FieldMap map: Map<String, String>): Call<BaseResponse<ArrayList<ChatListBean>>>

    /**
     * sociatyChatClose and levelRadioChat both reply with LiveFinishBean.
     */
    @FormUrlEncoded
    @POST("chat/sociatyChatClose")
    fun sociatyChatClose(@FieldMap map: Map<String, String>): Call<BaseResponse<LiveFinishBean>>

    /**
     * Radio-room counterpart of createChatRoom, returning the same CreateChatBean; radioChatDetail
     * below likewise shares ChatRoomInfo with getChatRoomInfo.
     */
    @FormUrlEncoded
    @POST("radio/radioChatCreate")
    fun radioChatCreate(@FieldMap map: Map<String, String>): Call<BaseResponse<CreateChatBean>>

    @FormUrlEncoded
    @POST("radio/radioChatDetail")
    fun radioChatDetail(@FieldMap map: Map<String, String>): Call<BaseResponse<ChatRoomInfo>>

    @FormUrlEncoded
    @POST("radio/levelRadioChat")
    fun levelRadioChat(@FieldMap map: Map<String, String>): Call<BaseResponse<LiveFinishBean>>

    @FormUrlEncoded
    @POST("chat/getGuardRankList")
    fun getGuardRankList(@FieldMap map: Map<String, String>): Call<BaseResponse<List<GuardWeekRankBean>>>

    @FormUrlEncoded
    @POST("radio/getRadioBanner")
    fun getRadioBanner(@FieldMap map: Map<String, String>): Call<BaseResponse<List<BannerBean>>>

    @FormUrlEncoded
    @POST("radio/radioHourInfo")
    fun radioHourInfo(@FieldMap map: Map<String, String>): Call<BaseResponse<RadioHourInfoBean>>

    @FormUrlEncoded
    @POST("chat/getRedPacketBaseData")
    fun getRedPacketBaseData(@FieldMap map: Map<String, String>): Call<BaseResponse<RedPacketBaseBean>>

    @FormUrlEncoded
    @POST("chat/sendRedPacket")
    fun sendRedPacket(@FieldMap map: Map<String, String>): Call<BaseResponse<RedPacketBean>>

    /**
     * A Call returned by any of these methods can be executed or enqueued only once; a retry needs
     * a clone of it.
     */
    @FormUrlEncoded
    @POST("chat/grabRedPacket")
    fun grabRedPacket(@FieldMap map: Map<String, String>): Call<BaseResponse<GotRedPacketBean>>

    @FormUrlEncoded
    @POST("chat/getGrabList")
    fun getGrabList(@FieldMap map: Map<String, String>): Call<BaseResponse<RedPacketRankBean>>

    /**
     * upLoadTxt and stayReport share AppearBean as their reply type.
     */
    @FormUrlEncoded
    @POST("chat/upLoadTxt")
    fun upLoadTxt(@FieldMap map: Map<String, String>): Call<BaseResponse<AppearBean>>

    @FormUrlEncoded
    @POST("chat/stayReport")
    fun stayReport(@FieldMap map: Map<String, String>): Call<BaseResponse<AppearBean>>

    /**
     * The path differs from the wrapper's name; NetService reaches this endpoint through
     * getMsgHisroyList.
     */
    @FormUrlEncoded
    @POST("chat/historyConversation")
    fun historyConversation(@FieldMap map: Map<String, String>): Call<BaseResponse<List<MsgHistoryBean>>>
}
