/*
 * Retrofit endpoints that list out-of-room gifts and send one; the send posts every value as a
 * string form field.
 */
package com.galmeto.base.service.gift

import com.galmeto.base.bean.OutGiftWrap
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** Gifts sent outside a room, to a video's or a moment's owner. */
@JvmSuppressWildcards
interface GiftReposity {
    @GET("gift/outRoomList")
    fun getOutRoomGifts(): Observable<List<OutGiftWrap.Gift>>

    @FormUrlEncoded
    @POST("gift/outRoomGive")
    fun giveOutRoomGift(
        @Field("uid") uid: String, @Field("touid") touid: String, @Field("gift_id") giftId: String,
        @Field("type") type: String, @Field("authid") authid: String
    ): Observable<Any>
}
