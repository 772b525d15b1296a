/*
 * Declares the server endpoints as a Retrofit interface, and ReposityManager builds its
 * implementation. Each method's Observable therefore emits the answer's data field, fetched on an
 * IO thread and delivered on the main thread. The GET methods send their arguments as URL query
 * parameters, and the POST methods send theirs as form fields.
 */
package com.quararen.base.service;

import com.quararen.base.been.BannerBean;
import com.quararen.base.been.JoinChatBean;
import com.quararen.base.been.NewUserGiftBean;
import com.quararen.base.been.NewUserGiftInfoBean;
import com.quararen.base.been.PartyRoomItemBean;
import com.quararen.base.been.PayOrderBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.VersionBean;
import com.quararen.base.been.WechatPayOrderBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The audio-living version's server calls. */
public interface LivingReposity {
    @GET("audio/user/info")
    Observable<UserInfo> getUserInfo(@Query("uid") String uid);

    @GET("config/version")
    Observable<VersionBean> getVersion();

    @GET("config/banner")
    Observable<List<BannerBean>> getBanners(@Query("type") String type);

    @GET("room/list")
    Observable<List<PartyRoomItemBean>> getRooms(@Query("page") int page);

    @GET("room/collect")
    Observable<List<PartyRoomItemBean>> getCollectedRooms(@Query("uid") String uid);

    @GET("room/type")
    Observable<List<PartyRoomItemBean>> getRoomsByType(@Query("type") String type);

    @GET("room/join")
    Observable<JoinChatBean> joinRoom(@Query("room_id") String roomId);

    @FormUrlEncoded
    @POST("room/exit")
    Observable<Object> exitRoom(@Field("room_id") String roomId);

    @GET("gift/newUser")
    Observable<NewUserGiftInfoBean> getNewUserGiftInfo(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("gift/newUser/receive")
    Observable<NewUserGiftBean> receiveNewUserGift(@Field("uid") String uid);

    /**
     * The four values are sent unchanged as form fields; the server's answer becomes a
     * PayOrderBean for the Alipay client.
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<PayOrderBean> getAliPayOrder(@Field("app_id") String appId, @Field("money") String money,
                                            @Field("type") String type, @Field("subject") String subject);

    @FormUrlEncoded
    @POST("pay/wechat")
    Observable<WechatPayOrderBean> getWechatPayOrder(@Field("app_id") String appId, @Field("money") String money,
                                                     @Field("type") String type, @Field("subject") String subject);
}
