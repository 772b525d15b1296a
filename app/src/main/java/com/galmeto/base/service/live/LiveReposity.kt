/*
 * Retrofit endpoints for the live lists, entering a room, banners, the home text and event
 * reports. GET calls send their values as query parameters, and POST calls as form fields. Each
 * returns an Observable that sends its request only when subscribed.
 */
package com.galmeto.base.service.live

import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.GroupManageCount
import com.galmeto.base.bean.HomeTextBean
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stops Kotlin from writing wildcard generic types, such as those of List<LiveModel>, into the
 * signatures Retrofit inspects.
 */
@JvmSuppressWildcards
interface LiveReposity {
    /**
     * All six values go as query parameters; type and groupManageId are ints, and the rest are
     * strings.
     */
    @GET("live/groupManage")
    fun getGroupManage(
        @Query("type") type: Int,
        @Query("imOtherId") imOtherId: String,
        @Query("uid") uid: String,
        @Query("opera") opera: String,
        @Query("operaType") operaType: String,
        @Query("groupManageId") groupManageId: Int
    ): Observable<GroupManageCount>

    /**
     * Longitude and latitude are passed as strings, so the caller formats its doubles.
     */
    @GET("live/newFollowList")
    fun newFollowList(@Query("uid") uid: String, @Query("lng") lng: String, @Query("lat") lat: String): Observable<List<LiveModel>>

    @GET("live/nearbyList")
    fun nearbyList(@Query("uid") uid: String, @Query("lng") lng: String, @Query("lat") lat: String): Observable<List<NearbyModel>>

    @GET("live/list")
    fun liveList(@Query("uid") uid: String, @Query("tag") tag: String): Observable<List<LiveModel>>

    /**
     * Unlike liveList, this also sends a loginState int with the uid and tag.
     */
    @GET("live/guanzhuList")
    fun liveGuanzhuList(@Query("loginState") loginState: Int, @Query("uid") uid: String, @Query("tag") tag: String): Observable<List<LiveModel>>

    /**
     * Posts the host, room id, secret and the viewer's int uid as a form body, and yields the
     * EntenModel parsed from the reply.
     */
    @FormUrlEncoded
    @POST("live/enter")
    fun getEntenModel(
        @Field("hostUid") hostUid: String,
        @Field("avRoomId") avRoomId: String,
        @Field("secret") secret: String,
        @Field("uid") uid: Int
    ): Observable<EntenModel>

    /**
     * Yields a single LiveModel, not a list.
     */
    @GET("live/popUrl")
    fun getPopUrlData(@Query("uid") uid: String): Observable<LiveModel>

    @GET("live/homeText")
    fun homeText(@Query("uid") uid: String): Observable<List<HomeTextBean>>

    @GET("live/hotBanner")
    fun getHotLiveBanner(@Query("uid") uid: String): Observable<List<BannerModel>>

    /**
     * Reports the named event for the user; the reply is typed Any, so its body is not used.
     */
    @FormUrlEncoded
    @POST("live/maidian")
    fun getMaidian(@Field("uid") uid: String, @Field("event") event: String): Observable<Any>
}
