package com.galmeto.base.service.user;

import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.Wallet;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserReposity {
    @FormUrlEncoded
    @POST("user/liveListStatistics")
    Observable<Object> liveListStatistics(@Field("uid") int uid, @Field("type") String type, @Field("id") String id);

    @GET("user/info")
    Observable<UserInfo> getUserInfo(@Query("uid") int uid);

    @GET("user/wallet")
    Observable<Wallet> getWallet(@Query("uid") int uid);

    @GET("user/banners")
    Observable<List<BannerModel>> getBanners(@Query("uid") int uid);

    @FormUrlEncoded
    @POST("user/wealthBox/setPassword")
    Observable<Object> setWealthPassword(@Field("uid") int uid, @Field("password") String password,
                                         @Field("repassword") String repassword);
}
