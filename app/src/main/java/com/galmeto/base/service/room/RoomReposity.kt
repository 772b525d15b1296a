package com.galmeto.base.service.room

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

@JvmSuppressWildcards
interface RoomReposity {
    @GET("room/privateMsgAndLinkMac")
    fun isPrivateMsgAndLinkMac(@Query("uid") uid: Int, @Query("otherUid") otherUid: Int, @Query("type") type: Int): Observable<Any>
}
