package com.galmeto.base.service.room;

import com.galmeto.base.bean.BaseModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.RenewalModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RoomReposity {
    @FormUrlEncoded
    @POST("room/renewal")
    Observable<BaseModel<RenewalModel>> renewal(@Field("auid") String hostUid, @Field("uid") String uid);

    @GET("room/recommendViewer")
    Observable<List<LiveModel>> getRecommendViewer(@Query("room_id") Integer roomId);

    @FormUrlEncoded
    @POST("room/hanadaAdStatistic")
    Observable<Object> hanadaAdStatistic(@Field("uid") String uid, @Field("type") String type);
}
