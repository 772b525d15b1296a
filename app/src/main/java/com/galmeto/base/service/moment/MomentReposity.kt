/*
 * Retrofit endpoints for moment videos, the moment list, sharing and likes. Two paging styles are
 * used: a last_id cursor for the video feed and a page number for the moment list.
 */
package com.galmeto.base.service.moment

import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike
import com.galmeto.base.bean.VideoShare
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface MomentReposity {
    /**
     * Cursor paging: the caller passes the last_id taken from the previous LastIdModel to get the
     * next batch.
     */
    @GET("moment/videoList")
    fun getVideoList(@Query("uid") uid: Int, @Query("last_id") lastId: String): Observable<LastIdModel<MomentVideo>>

    @GET("moment/videoDetail")
    fun getMomentVideo(@Query("id") momentId: String): Observable<MomentVideo>

    @GET("moment/userVideo")
    fun getUserVideo(@Query("uid") uid: String): Observable<MomentVideo>

    /**
     * Number paging, with filters for type and order and the user's location, all as query strings
     * apart from page.
     */
    @GET("moment/list")
    fun getMomentList(
        @Query("page") page: Int, @Query("type") type: String, @Query("uid") uid: String,
        @Query("order") order: String, @Query("lng") lng: String, @Query("lat") lat: String
    ): Observable<List<MomentModel>>

    @GET("moment/videoShare")
    fun getVideoShare(@Query("id") id: String): Observable<VideoShare>

    /**
     * op, sent with the user and moment id, tells the server which like action to take; the reply
     * is a MomontLike.
     */
    @FormUrlEncoded
    @POST("moment/like")
    fun like(@Field("uid") uid: Int, @Field("id") id: String, @Field("op") op: String): Observable<MomontLike>
}
