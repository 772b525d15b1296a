package com.galmeto.base.service.user;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserReposity {
    @FormUrlEncoded
    @POST("user/liveListStatistics")
    Observable<Object> liveListStatistics(@Field("uid") int userId, @Field("type") String type, @Field("id") String id);
}
