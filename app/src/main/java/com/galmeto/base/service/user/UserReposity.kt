package com.galmeto.base.service.user

import com.galmeto.base.bean.ClickListPositionBean
import com.galmeto.base.bean.FollowResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface UserReposity {
    @FormUrlEncoded
    @POST("user/liveListStatistics")
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("id") posi: String): Observable<Any>

    @GET("user/clickListPosition")
    fun getClickListPosition(@Query("uid") uid: Int): Observable<ClickListPositionBean>

    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(@Field("uid") uid: Int, @Field("op") op: String, @Field("hostUid") hostUid: String, @Field("roomId") roomId: String): Observable<FollowResponse>
}
