/*
 * Retrofit endpoints for user data and actions: profile, wallet, banners, guild type, sign-in,
 * follows, list statistics and the wealth box password. Reads are GETs with the uid as a query
 * parameter. Actions are form-encoded POSTs whose untyped Any replies are not parsed into a model.
 */
package com.galmeto.base.service.user

import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.ClickListPositionBean
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.OrganizeUserType
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.Wallet
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface UserReposity {
    /**
     * The posi parameter is sent under the form field name id, beside the int uid and the type.
     */
    @FormUrlEncoded
    @POST("user/liveListStatistics")
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("id") posi: String): Observable<Any>

    /**
     * Returns the positions of list clicks for the user as a ClickListPositionBean.
     */
    @GET("user/clickListPosition")
    fun getClickListPosition(@Query("uid") uid: Int): Observable<ClickListPositionBean>

    /**
     * op names the follow action; hostUid and roomId say who is followed and from which room.
     */
    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(@Field("uid") uid: Int, @Field("op") op: String, @Field("hostUid") hostUid: String, @Field("roomId") roomId: String): Observable<FollowResponse>

    @GET("user/info")
    fun getUserInfo(@Query("uid") uid: Int): Observable<UserInfo>

    @GET("user/wallet")
    fun getWallet(@Query("uid") uid: Int): Observable<Wallet>

    @GET("user/banners")
    fun getBanners(@Query("uid") uid: Int): Observable<List<BannerModel>>

    @GET("user/organizeUserType")
    fun getOrganizeUserType(@Query("uid") uid: Int): Observable<OrganizeUserType>

    @GET("user/signList")
    fun getSignList(@Query("uid") uid: Int): Observable<SignList>

    /**
     * A POST with only the uid; the reply is left untyped.
     */
    @FormUrlEncoded
    @POST("user/sign")
    fun sign(@Field("uid") uid: Int): Observable<Any>

    /**
     * Both the password and its repeat are posted as form fields with the uid.
     */
    @FormUrlEncoded
    @POST("user/wealthBox/setPassword")
    fun setWealthPassword(@Field("uid") uid: Int, @Field("password") password: String, @Field("repassword") repassword: String): Observable<Any>
}
