/*
 * Retrofit interface for the config endpoints; each call returns an RxJava Observable that sends
 * its request when subscribed. Paths are relative and resolved against the Retrofit base URL,
 * except in getHostConfig. Ids and versions go as query parameters.
 */
package com.galmeto.base.service.config;

import com.galmeto.base.bean.ActiveModel;
import com.galmeto.base.bean.BootImg;
import com.galmeto.base.bean.ConfigBean;
import com.galmeto.base.bean.HostConfig;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.JyShareBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.UpDataModel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConfigReposity {
    @GET
    Observable<HostConfig> getHostConfig(@Url String host);

    @GET("config/bootImg")
    Observable<BootImg> getBootImg();

    /**
     * Here the version is passed as a String, while getUpdate takes an int version code.
     */
    @GET("config/switchs")
    Observable<Switch> getSwitchs(@Query("uid") int uid, @Query("key") String key, @Query("version") String versionCode);

    @GET("config/commonUserConfig")
    Observable<ConfigBean> commonUserConfig(@Query("uid") int uid);

    @GET("config/isRecharge")
    Observable<IsRechargeModel> isRecharge(@Query("uid") int uid);

    @GET("config/jyShare")
    Observable<JyShareBean> jyShare(@Query("uid") String uid, @Query("room_id") String roomId);

    @GET("config/active")
    Observable<ActiveModel> getActive(@Query("uid") int uid);

    @GET("config/update")
    Observable<UpDataModel> getUpdate(@Query("version") int versionCode);
}
