/*
 * Retrofit endpoints for room checks, renewal, recommended viewers and an ad statistic.
 */
package com.galmeto.base.service.room

import com.galmeto.base.bean.BaseModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.RenewalModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface RoomReposity {
    @GET("room/privateMsgAndLinkMac")
    fun isPrivateMsgAndLinkMac(@Query("uid") uid: Int, @Query("otherUid") otherUid: Int, @Query("type") type: Int): Observable<Any>

    /**
     * The host id is sent under the field name auid, and the reply comes wrapped in BaseModel.
     */
    @FormUrlEncoded
    @POST("room/renewal")
    fun renewal(@Field("auid") hostUid: String, @Field("uid") uid: String): Observable<BaseModel<RenewalModel>>

    @GET("room/recommendViewer")
    fun getRecommendViewer(@Query("room_id") roomId: Int?): Observable<List<LiveModel>>

    @FormUrlEncoded
    @POST("room/hanadaAdStatistic")
    fun hanadaAdStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<Any>
}
