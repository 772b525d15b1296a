/*
 * Retrofit endpoints for the recharge dialog and two recharge statistics posts; the user id is
 * sent as a string.
 */
package com.galmeto.base.service.recharge;

import com.galmeto.base.bean.FirstChargeModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RechargeReposity {
    @GET("recharge/dialog")
    Observable<FirstChargeModel> rechargeDialog(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("recharge/lockTqStatistic")
    Observable<Object> lockTqStatistic(@Field("uid") String uid, @Field("type") int type);

    /**
     * This is the call RechargeService.recharge makes, with the current user's id.
     */
    @FormUrlEncoded
    @POST("recharge/rechargeType")
    Observable<Object> rechargeType(@Field("uid") String uid, @Field("type") int type);
}
