package com.galmeto.base.service.live;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveReposity {
    @FormUrlEncoded
    @POST("live/maidian")
    Observable<Object> getMaidian(@Field("uid") String uid, @Field("event") String event);
}
